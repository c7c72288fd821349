// Stand-in for the Tencent COS SDK (com.tencent.qcloud:cosxml), written for this project. The cloud storage can't be
// had here: uploads go to the backend stand-in (see COSXMLUploadTask).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
