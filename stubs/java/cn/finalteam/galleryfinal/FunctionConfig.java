/*
 * Stand-in for FunctionConfig of the GalleryFinal library (cn.finalteam.galleryfinal), written
 * from this app's calls of it.
 */
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.Collection;

/** Picker settings, made with a Builder. */
public class FunctionConfig {

    int mutiSelectMaxSize = 1;
    private boolean camera;
    private boolean crop;
    private boolean rotate;
    private boolean cropSquare;
    private boolean forceCrop;
    private boolean forceCropEdit;
    private int cropWidth;
    private int cropHeight;

    private FunctionConfig() {
    }

    public boolean isCrop() {
        return crop;
    }

    public boolean isCamera() {
        return camera;
    }

    public boolean isRotate() {
        return rotate;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public boolean isCropSquare() {
        return cropSquare;
    }

    public boolean isForceCrop() {
        return forceCrop;
    }

    public boolean isForceCropEdit() {
        return forceCropEdit;
    }

    /** Each setter returns the builder; build() hands over the config it filled in. */
    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        /** The stand-in picks afresh each time, so the earlier selection is not used. */
        public Builder setSelected(Collection<PhotoInfo> selected) {
            return this;
        }

        /** The stand-in has no preview screen. */
        public Builder setEnablePreview(boolean enablePreview) {
            return this;
        }

        /** How many photos a multiple pick returns at most. */
        public Builder setMutiSelectMaxSize(int maxSize) {
            config.mutiSelectMaxSize = maxSize;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            config.camera = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            config.crop = enable;
            return this;
        }

        public Builder setCropHeight(int height) {
            config.cropHeight = height;
            return this;
        }

        public Builder setCropWidth(int width) {
            config.cropWidth = width;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            config.rotate = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            config.cropSquare = square;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            config.forceCrop = force;
            return this;
        }

        public Builder setForceCropEdit(boolean forceEdit) {
            config.forceCropEdit = forceEdit;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
