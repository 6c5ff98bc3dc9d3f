package com.Lornetor.view.ment.photo;

import android.os.Bundle;

/**
 * Collects json and position as arguments. build returns PhotoFragment_, which reads them back in
 * onCreate.
 */
public class PhotoFragment_$FragmentBuilder_ {

        private Bundle args_;

        PhotoFragment_$FragmentBuilder_() {
            args_ = new Bundle();
        }

        public PhotoFragment build() {
            PhotoFragment_ fragment_ = new PhotoFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public PhotoFragment_$FragmentBuilder_ json(String json) {
            args_.putString(PhotoFragment_.JSON_ARG, json);
            return this;
        }

        public PhotoFragment_$FragmentBuilder_ position(int position) {
            args_.putInt(PhotoFragment_.POSITION_ARG, position);
            return this;
        }

    }
