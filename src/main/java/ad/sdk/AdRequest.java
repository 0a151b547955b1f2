/*
 * Describes one ad load: slot id, mute flag, desired width, image count, extra text and placement
 * tag. A request can be filled through the public setters after construction, or through the
 * nested Builder, whose build() copies each field into a fresh AdRequest. Both paths start
 * imageCount at 1, while width stays 0 and the strings stay null until set. Values are stored
 * exactly as given, with no range or null checks.
 */
package ad.sdk;

public class AdRequest {
    private String slotId;

    /**
     * 原生模板广告是否静音播放视频
     */
    private boolean muted;

    /**
     * 广告期望宽度
     */
    private int width;

    /**
     * 原生模版广告返回图标数量，默认1
     */
    private int imageCount = 1;
    private String extra;
    private String placementTag;

    public int getWidth() {
        return width;
    }

    public String getPlacementTag() {
        return placementTag;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isMuted() {
        return muted;
    }
    
    public void setWidth(int width) {
        this.width = width;
    }
    
    public void setPlacementTag(String placementTag) {
        this.placementTag = placementTag;
    }
    
    /**
     * Accepts any int, including zero or negative counts; nothing is clamped here.
     */
    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
    
    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }
    
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
    
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public static class Builder {
        private String slotId;
        private boolean muted;
        private int width;
        /**
         * Matches the AdRequest default of 1, so both ways of building agree when the count is
         * never set.
         */
        private int imageCount = 1;
        private String extra;
        private String placementTag;
        
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
        
        public Builder setPlacementTag(String placementTag) {
            this.placementTag = placementTag;
            return this;
        }
        
        public Builder setImageCount(int imageCount) {
            this.imageCount = imageCount;
            return this;
        }
        
        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }
        
        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }
        
        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }
        
        /**
         * Copies the builder's current values, so the builder can be reused or changed later
         * without touching requests already built.
         */
        public AdRequest build() {
            AdRequest result = new AdRequest();
            result.slotId = this.slotId;
            result.muted = this.muted;
            result.width = this.width;
            result.imageCount = this.imageCount;
            result.extra = this.extra;
            result.placementTag = this.placementTag;
            return result;
        }
    }
}
