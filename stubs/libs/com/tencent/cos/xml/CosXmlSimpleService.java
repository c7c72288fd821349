// Stand-in for the Tencent COS SDK (com.tencent.qcloud:cosxml), written for this project. The cloud storage can't be
// had here: uploads go to the backend stand-in (see COSXMLUploadTask).
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

public class CosXmlSimpleService {
    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, ShortTimeCredentialProvider credentials) {
    }
}
