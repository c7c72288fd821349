/*
 * Uploads files to a Tencent COS bucket, with the secret id, secret key, region and bucket read
 * once at construction. Each upload builds a fresh simple service and transfer manager with a
 * ShortTimeCredentialProvider over those keys. uploadAvatar stores one image under a generated key
 * and, on success, sends its public URL to the user-info settings API. The list upload sends files
 * one at a time, each after the previous succeeds. It collects every access URL in uploadImages
 * and passes the full list to OnCallBack after the last file. Callbacks that touch the activity
 * switch to its UI thread first.
 */
package cn.net.cyratix.study.utils;

import android.util.Log;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.base.BaseActivity;
import cn.net.cyratix.study.pdu.base.ApiErrorResult;
import cn.net.cyratix.study.pdu.widget.Alert;

import com.alibaba.fastjson.JSON;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CosxmlHelper {

    private CosXmlServiceConfig serviceConfig;
    private String secretId;
    private String secretKey;
    private String region;
    private String bucketId;
    private String baseUrl;
    private BaseActivity activity;
    /**
     * Access URLs of the current batch in file order. The recursive steps share this list, and the
     * public list upload replaces it at the start of each batch.
     */
    private List<String> uploadImages = new ArrayList<>();

    public CosxmlHelper(BaseActivity activity){
        this.activity = activity;
        this.secretId = Pdu.dp.get("c.other.cos.tencent.secretId");
        this.secretKey = Pdu.dp.get("c.other.cos.tencent.secretKey");
        this.region = Pdu.dp.get("c.other.cos.tencent.region");
        this.bucketId = Pdu.dp.get("c.other.cos.tencent.Bucket");
        // The bucket's public base address, built from bucket and region. uploadAvatar appends the
        // object key to it to form the portrait URL.
        this.baseUrl = "https://" + this.bucketId + ".cos." + this.region + ".myqcloud.com/";
        this.serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(this.region)
                .isHttps(true) // 使用 HTTPS 请求
                .setDebuggable(true) // 开启调试日志
                .builder();
    }

    public static CosxmlHelper newInstance(BaseActivity activity){
        return new CosxmlHelper(activity);
    }

    public void uploadAvatar(File file,ApiErrorResult apiErrorResult) {
        // The key is the prefix, the current millis and a random number below 100000, appended
        // without a separator, e.g. millis 123 and random 45 give app/avatar/12345.
        String name = "app/avatar/" + System.currentTimeMillis() + (new Random().nextInt(100000));
        TransferConfig transferConfig = new TransferConfig.Builder()
                .build();

        ShortTimeCredentialProvider shortTimeCredentialProvider = new ShortTimeCredentialProvider(this.secretId,
                this.secretKey, 300L);

        CosXmlSimpleService cosXmlSimpleService = new CosXmlSimpleService(this.activity, this.serviceConfig, shortTimeCredentialProvider);
        TransferManager transferManager = new TransferManager(cosXmlSimpleService, transferConfig);

        String cosPath = name; //格式如 cosPath = "exampleobject";

        /**
         * 上传对象
         */
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(this.bucketId, cosPath, file.getAbsolutePath(), null);
        //设置返回结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                Map<String,String> params = new HashMap();
                // The portrait value is baseUrl plus the same key used for the upload, not the
                // result's accessUrl.
                params.put("portrait",baseUrl + name);
                // doApi must run on the UI thread. apiErrorResult receives the outcome of this API
                // call, not of the upload.
                CosxmlHelper.this.activity.runOnUiThread(() -> {
                    CosxmlHelper.this.activity.doApi("settings/upadteUserInfo",
                            JSON.toJSONString(params),
                            apiErrorResult
                    );
                });

            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                StringBuilder sb_error = new StringBuilder();
                sb_error.append("Failed =");
                if (exception != null) {
                    sb_error.append("exception = ").append(exception.toString());
                }
                if (serviceException != null) {
                    sb_error.append(" serviceException=").append(serviceException.getMessage());
                }
                Log.e("loper7", sb_error.toString());
                CosxmlHelper.this.activity.runOnUiThread(() -> {
                    CosxmlHelper.this.activity.loading.finish();
                });
            }
        });
    }

    public void upload(File file, CosXmlResultListener listener) {
        // The key nests the stored unique user code and the current millis before the file's own
        // name, e.g. code u1, millis 99 and a.png give app/file/u1/99/a.png.
        String name = "app/file/" + Pdu.dp.get("p.user.profile.uniquecode") + "/" + System.currentTimeMillis() + "/" + file.getName();
        TransferConfig transferConfig = new TransferConfig.Builder()
                .build();
        ShortTimeCredentialProvider shortTimeCredentialProvider = new ShortTimeCredentialProvider(this.secretId,
                this.secretKey, 300L);
        CosXmlSimpleService cosXmlSimpleService = new CosXmlSimpleService(this.activity, this.serviceConfig, shortTimeCredentialProvider);
        TransferManager transferManager = new TransferManager(cosXmlSimpleService, transferConfig);

        String cosPath = name; //格式如 cosPath = "exampleobject";

        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(this.bucketId, cosPath, file.getAbsolutePath(), null);
        //设置返回结果回调
        cosxmlUploadTask.setCosXmlResultListener(listener);
    }

    public void upload(List<File> list,OnCallBack callBack){
        // A null or empty list returns at once, without starting loading or calling callBack.
        if(list == null || list.size() <1)
            return;
        this.uploadImages = new ArrayList<>();
        this.upload(list, 0, callBack);
    }

    /**
     * Uploads the file at index and, on success, calls itself with index + 1. For three files,
     * steps 0, 1 and 2 run in turn. At index 2, size - 1 is not greater than index, so callBack
     * gets all three URLs.
     */
    private void upload(List<File> list,int index,OnCallBack callBack){
        // Loading is started again for every file in the chain and finished only at the end or on
        // failure.
        this.activity.loading.start();
        List<File> files = list;
        this.upload(list.get(index), new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // URLs are added in file order, because each upload starts only after the previous
                // one has succeeded.
                CosxmlHelper.this.uploadImages.add(result.accessUrl);
                Log.d("CosxmlHelper",result.accessUrl);
                if(files.size() - 1 > index){
                    CosxmlHelper.this.upload(files,index + 1, callBack);
                }else {
                    CosxmlHelper.this.activity.runOnUiThread(() -> {
                        CosxmlHelper.this.activity.loading.finish();
                        callBack.onSuccess(CosxmlHelper.this.uploadImages);
                    });
                }
            }
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // A failure ends the chain: later files are not uploaded. onError gets the client
                // exception if present, or else the service exception. URLs already collected stay
                // in uploadImages until the next batch.
                CosxmlHelper.this.activity.runOnUiThread(() -> {
                    CosxmlHelper.this.activity.loading.finish();
                    Alert.open("上传失败，请重试");
                    callBack.onError(exception != null ? exception : serviceException);
                    CosxmlHelper.this.activity.loading.finish();
                });
            }
        });
    }

    public interface OnCallBack{
        public void onSuccess(List<String> imageList);
        public void onError(Exception e);
    }
}
