// Stand-in for the Tencent COS SDK (com.tencent.qcloud:cosxml), written for this project. The cloud storage can't be
// had here: uploads go to the backend stand-in (see COSXMLUploadTask).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;

public class TransferManager {
    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return new COSXMLUploadTask(cosPath, srcPath);
    }
}
