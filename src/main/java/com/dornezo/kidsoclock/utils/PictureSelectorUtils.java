/*
 * Opens the PictureSelector library from a fragment, either straight to the camera or to the
 * album, to pick one image that is cropped square and compressed before it is returned. The
 * request code depends on the mode, so the fragment can tell the two sources apart in
 * onActivityResult. A nested engine gives the library Glide for loading thumbnails, previews and
 * folder covers.
 */
package com.dornezo.kidsoclock.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Picks one portrait image, square-cropped and compressed. The result reaches the fragment's
 * onActivityResult with request code 1006 (camera) or 1005 (album). The picker opens without a
 * transition.
 */
public class PictureSelectorUtils {

    public static final int REQUEST_ALBUM = 1005;
    public static final int REQUEST_CAMERA = 1006;

    /**
     * @param mode 1 = take a photo, 0 = choose from the album
     */
    public static void openPictureSelector(Context context, Fragment fragment, int mode) {
        PictureSelector selector = PictureSelector.create(fragment);
        // Any mode other than 1, not only 0, opens the album.
        PictureSelectionModel model = mode == 1 ? selector.openCamera(PictureMimeType.ofImage()) : selector.openGallery(PictureMimeType.ofImage());
        model.imageEngine(GlideEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .isCompress(true)
                .forResult(mode == 1 ? REQUEST_CAMERA : REQUEST_ALBUM, 0, 0);
    }

    /** Loads the album's thumbnails and previews with Glide. */
    private static class GlideEngine implements ImageEngine {

        /**
         * One shared instance is enough, since every call gets its context and view as arguments.
         */
        static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            // The long-image view and completion callback are not used; the image always goes into
            // the plain ImageView.
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
