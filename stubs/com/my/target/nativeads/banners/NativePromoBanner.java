// Stand-in for myTarget SDK: assets of a loaded native ad.
package com.my.target.nativeads.banners;

/**
 * Assets are fixed strings built from the slot id, e.g. slot 5 titles "myTarget 5".
 */
public class NativePromoBanner {
    private final int slotId;

    public NativePromoBanner(int slotId) {
        this.slotId = slotId;
    }

    public String getTitle() {
        return "myTarget " + slotId;
    }

    public String getDescription() {
        return "Description of slot " + slotId;
    }

    public String getCtaText() {
        return "Go";
    }

    public ImageData getImage() {
        return new ImageData("standin://mytarget/image/" + slotId + ".jpg");
    }

    public ImageData getIcon() {
        return new ImageData("standin://mytarget/icon/" + slotId + ".png");
    }

    public static class ImageData {
        private final String url;

        ImageData(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
