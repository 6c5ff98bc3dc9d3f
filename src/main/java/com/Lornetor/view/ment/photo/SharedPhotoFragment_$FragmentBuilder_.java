package com.Lornetor.view.ment.photo;

import android.os.Bundle;

/**
 * Collects position and json as arguments. build returns SharedPhotoFragment_ so they are injected
 * in onCreate.
 */
public class SharedPhotoFragment_$FragmentBuilder_ {

        private Bundle args_;

        SharedPhotoFragment_$FragmentBuilder_() {
            args_ = new Bundle();
        }

        public SharedPhotoFragment build() {
            SharedPhotoFragment_ fragment_ = new SharedPhotoFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public SharedPhotoFragment_$FragmentBuilder_ position(int position) {
            args_.putInt(SharedPhotoFragment_.POSITION_ARG, position);
            return this;
        }

        public SharedPhotoFragment_$FragmentBuilder_ json(String json) {
            args_.putString(SharedPhotoFragment_.JSON_ARG, json);
            return this;
        }

    }
