// Stands in for com.cmic.gen.sdk.view.GenAuthThemeConfig (China Mobile one-click login SDK, not served):
// the look of the SDK's authorisation page, which the stand-in never shows.
package com.cmic.gen.sdk.view;

public class GenAuthThemeConfig {

    final String logBtnText;
    final boolean privacyState;

    GenAuthThemeConfig(Builder builder) {
        this.logBtnText = builder.logBtnText;
        this.privacyState = builder.privacyState;
    }

    public static class Builder {
        private String logBtnText;
        private boolean privacyState;

        public Builder setLogBtnText(String text) {
            this.logBtnText = text;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            this.privacyState = checked;
            return this;
        }

        public GenAuthThemeConfig build() {
            return new GenAuthThemeConfig(this);
        }
    }
}
