// Stand-in for the Tencent COS SDK (com.tencent.qcloud:cosxml), written for this project. The cloud storage can't be
// had here: uploads go to the backend stand-in (see COSXMLUploadTask).
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    public static class Builder {
        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
