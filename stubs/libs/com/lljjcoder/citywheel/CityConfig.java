// Stand-in for citypickerview's CityConfig (liji.library.dev:citypickerview), written for this project: the picker
// dialog's texts, colours, levels and preset choice. Wheel-only options (cyclic, shadows) have no effect in lists.
package com.lljjcoder.citywheel;

public class CityConfig {
    public enum WheelType { PRO, PRO_CITY, PRO_CITY_DIS }

    public String title = "选择城市";
    public int titleTextSize = 18;
    public String titleTextColor = "#333333";
    public String titleBackgroundColor = "#FFFFFF";
    public String confirmText = "确定";
    public int confirmTextSize = 16;
    public String confirmTextColor = "#333333";
    public String cancelText = "取消";
    public int cancelTextSize = 16;
    public String cancelTextColor = "#999999";
    public WheelType wheelType = WheelType.PRO_CITY_DIS;
    public boolean showBackground = true;
    public int visibleItems = 5;
    public String province;
    public String city;
    public String district;
    public int customItemLayout;
    public int customItemTextViewId;
    public String lineColor = "#C7C7C7";
    public int lineHeight = 1;

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder title(String v) {
            config.title = v;
            return this;
        }

        public Builder titleTextSize(int v) {
            config.titleTextSize = v;
            return this;
        }

        public Builder titleTextColor(String v) {
            config.titleTextColor = v;
            return this;
        }

        public Builder titleBackgroundColor(String v) {
            config.titleBackgroundColor = v;
            return this;
        }

        public Builder confirTextColor(String v) {
            config.confirmTextColor = v;
            return this;
        }

        public Builder confirmText(String v) {
            config.confirmText = v;
            return this;
        }

        public Builder confirmTextSize(int v) {
            config.confirmTextSize = v;
            return this;
        }

        public Builder cancelTextColor(String v) {
            config.cancelTextColor = v;
            return this;
        }

        public Builder cancelText(String v) {
            config.cancelText = v;
            return this;
        }

        public Builder cancelTextSize(int v) {
            config.cancelTextSize = v;
            return this;
        }

        public Builder setCityWheelType(WheelType v) {
            config.wheelType = v;
            return this;
        }

        public Builder showBackground(boolean v) {
            config.showBackground = v;
            return this;
        }

        public Builder visibleItemsCount(int v) {
            config.visibleItems = v;
            return this;
        }

        public Builder province(String v) {
            config.province = v;
            return this;
        }

        public Builder city(String v) {
            config.city = v;
            return this;
        }

        public Builder district(String v) {
            config.district = v;
            return this;
        }

        /**
         * This setter and the next three drop their argument, unlike citypickerview, where the
         * cyclic setters make that wheel loop and drawShadows draws its shadows.
         */
        public Builder provinceCyclic(boolean v) {
            return this;
        }

        public Builder cityCyclic(boolean v) {
            return this;
        }

        public Builder districtCyclic(boolean v) {
            return this;
        }

        public Builder drawShadows(boolean v) {
            return this;
        }

        public Builder setCustomItemLayout(int v) {
            config.customItemLayout = v;
            return this;
        }

        public Builder setCustomItemTextViewId(int v) {
            config.customItemTextViewId = v;
            return this;
        }

        public Builder setLineColor(String v) {
            config.lineColor = v;
            return this;
        }

        public Builder setLineHeigh(int v) {
            config.lineHeight = v;
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
