#!/usr/bin/env bash
# Unpacks the AARs Maven copied (classes onto the class paths, res/ to aapt) and runs Debian's aapt:
# R.java for the app and every library package with resources, and target/resources.ap_ for Robolectric.
# The manifest's package (com.classtong) is the installed one; the app's R stays com.Lornetor (--custom-package).
# Usage (Maven runs it in generate-sources): bash tools/android-resources.sh /path/to/framework-res.apk [build dir]
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
[ -f "$framework" ] || { echo "missing $framework: apt-get install aapt android-framework-res" >&2; exit 1; }
t=${2:-target}
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/no-sourcepath" "$t/empty-assets"
unpack() { # aar, classes folder
  local name dir
  name=$(basename "$1" .aar); dir="$t/aar/$name"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
  done
  return 0
}
res_args=(); packages=()
for aar in "$t"/aar-files/*.aar; do
  unpack "$aar" "$t/classes"
  dir="$t/aar/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$t"/test-aar-files/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$t/test-classes"
done
assets=src/main/assets; [ -d "$assets" ] || assets="$t/empty-assets"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" -A "$assets" \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" --custom-package com.Lornetor \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
