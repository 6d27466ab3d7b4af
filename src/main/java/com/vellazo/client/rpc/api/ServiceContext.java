/*
 * Keeps per-thread client, device and verification details plus per-service settings, and converts
 * the identity fields to a signed Base64 string and back. encode reads indices 0 to 15 through
 * getEncodeValue, appends a sign built from six of them, and Base64-encodes the pipe-joined text.
 * decode splits that text, writes each index through setDecodeValue, then verifies the sign. Index
 * order must stay the same in getEncodeValue, setDecodeValue and at both ends of the string.
 */
package com.vellazo.client.rpc.api;

import com.vellazo.client.rpc.Constants;
import com.vellazo.client.rpc.RpcContext;
import com.vellazo.client.rpc.RpcException;
import com.vellazo.client.rpc.URL;
import com.vellazo.client.rpc.serialization.CodecType;
import com.vellazo.client.rpc.utils.AES;
import com.vellazo.client.rpc.utils.AlgorithmUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceContext extends RpcContext {

    private static Logger _logger = LoggerFactory.getLogger(ServiceContext.class);

    /**
     * Class-wide AES key: buildContextSign encrypts with it, checkSign decrypts with it, and
     * decode copies it into the VerifyInfo password.
     */
    private static String aesKey = "YOUR_AES_KEY_16B";

    /**
     * Each thread lazily gets its own ServiceContext on its first getContext; values set on it are
     * not seen by other threads.
     */
    private static final ThreadLocal<RpcContext> LOCAL = new ThreadLocal<RpcContext>() {
        @Override
        protected RpcContext initialValue() {
            return new ServiceContext();
        }
    };

    public static RpcContext getContext() {
        return LOCAL.get();
    }

    /**
     * After removal, the thread's next getContext builds a fresh, empty context rather than
     * reusing the old one.
     */
    public static void removeContext() {
        LOCAL.remove();
    }

    ClientInfo clientInfo = new ClientInfo();

    DeviceInfo deviceInfo = new DeviceInfo();

    VerifyInfo verifyInfo = new VerifyInfo();

    /**
     * Settings per service name; each configService call replaces that name's whole map, so
     * entries from an earlier call are not merged.
     */
    Map<String, Map<String, Object>> servicesConfig = new HashMap<String, Map<String, Object>>();

    /**
     * The short form stores only URL and CODEC_TYPE, so reading CHANNEL or the SECRET_ keys from
     * its map gives null.
     */
    public void configService(String svcName, URL domainUrl, CodecType codecType) {
        HashMap<String, Object> config = new HashMap<String, Object>();
        config.put(Constants.RPC_URL_KEY, domainUrl);
        config.put(Constants.RPC_CODEC_TYPE_KEY, codecType);
        servicesConfig.put(svcName, config);
    }

    /**
     * channelId and secretType are boxed to Integer in the map, so readers must cast to Integer,
     * not String.
     */
    public void configService(String svcName, URL domainUrl, CodecType codecType, int channelId, int secretType,
                              String secretKey) {
        HashMap<String, Object> config = new HashMap<String, Object>();
        config.put(Constants.RPC_URL_KEY, domainUrl);
        config.put(Constants.RPC_CODEC_TYPE_KEY, codecType);
        config.put(Constants.RPC_CHANNEL_KEY, channelId);
        config.put(Constants.RPC_SECRET_TYPE_KEY, secretType);
        config.put(Constants.RPC_SECRET_KEY_KEY, secretKey);
        servicesConfig.put(svcName, config);
    }

    /**
     * Returns null for a service name never passed to configService.
     */
    public Map<String, Object> getServiceConfig(String svc) {
        return servicesConfig.get(svc);
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public VerifyInfo getVerifyInfo() {
        return verifyInfo;
    }

    @Override
    public RpcContext returnContext() {
        return LOCAL.get();
    }

    /**
     * Device fields, all strings, at encode indices 4 to 14; each setter returns this so calls
     * chain.
     */
    public static class DeviceInfo {

        String factory;

        String imei;

        String mac;

        String model;

        String screen_size;

        String density;

        String cpu_freq;

        String cpu;

        String client_id;

        String processor_num;

        String platform;

        public String getPlatform() {
            return platform;
        }

        public DeviceInfo setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public String getModel() {
            return model;
        }

        public DeviceInfo setModel(String model) {
            this.model = model;
            return this;
        }

        public String getFactory() {
            return factory;
        }

        public DeviceInfo setFactory(String factory) {
            this.factory = factory;
            return this;
        }

        public String getScreen_size() {
            return screen_size;
        }

        public DeviceInfo setScreen_size(String screen_size) {
            this.screen_size = screen_size;
            return this;
        }

        public String getDensity() {
            return density;
        }

        public DeviceInfo setDensity(String density) {
            this.density = density;
            return this;
        }

        public String getCpu() {
            return cpu;
        }

        public DeviceInfo setCpu(String cpu) {
            this.cpu = cpu;
            return this;
        }

        public String getImei() {
            return imei;
        }

        public DeviceInfo setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public String getMac() {
            return mac;
        }

        public DeviceInfo setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public String getClient_id() {
            return client_id;
        }

        public DeviceInfo setClient_id(String client_id) {
            this.client_id = client_id;
            return this;
        }

        public String getCpu_freq() {
            return cpu_freq;
        }

        public DeviceInfo setCpu_freq(String cpu_freq) {
            this.cpu_freq = cpu_freq;
            return this;
        }

        public String getProcessor_num() {
            return processor_num;
        }

        public DeviceInfo setProcessor_num(String processor_num) {
            this.processor_num = processor_num;
            return this;
        }
    }

    /**
     * Holds the time stamp (index 15) and the sign (index 16) that travel in the encoded string;
     * password is set by decode and is not part of the encoded string.
     */
    public static class VerifyInfo {

        String sign; // 签名值

        long time_stamp; // 时间戳

        String password;

        public String getSign() {
            return sign;
        }

        public VerifyInfo setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public long getTime_stamp() {
            return time_stamp;
        }

        public VerifyInfo setTime_stamp(long time_stamp) {
            this.time_stamp = time_stamp;
            return this;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    /**
     * App identity at encode indices 0 to 3: app name, version code, package name and apk tag.
     */
    public static class ClientInfo {

        String _pkgName;

        String _appName;

        int _versionCode;

        String _apkTag;

        public ClientInfo setPackageName(String pkgName) {
            this._pkgName = pkgName;
            return this;
        }

        public ClientInfo setAppName(String appName) {
            this._appName = appName;
            return this;
        }

        public ClientInfo setVersionCode(int versionCode) {
            this._versionCode = versionCode;
            return this;
        }

        public ClientInfo setApkTag(String apkTag) {
            this._apkTag = apkTag;
            return this;
        }

        public String getPackageName() {
            return _pkgName;
        }

        public String getAppName() {
            return _appName;
        }

        public int getVersionCode() {
            return _versionCode;
        }

        public String getApkTag() {
            return _apkTag;
        }
    }

    /**
     * Maps a wire index to its field as text; the order here fixes the layout of the encoded
     * string and must match setDecodeValue. A null field comes back as null, and encode then
     * appends it as the text null.
     */
    public String getEncodeValue(int index) {
        String value;
        switch (index) {
            case 0:
                value = getClientInfo().getAppName();
                break;
            case 1:
                value = String.valueOf(getClientInfo().getVersionCode());
                break;
            case 2:
                value = getClientInfo().getPackageName();
                break;
            case 3:
                value = getClientInfo().getApkTag();
                break;
            case 4:
                value = getDeviceInfo().getClient_id();
                break;
            case 5:
                value = getDeviceInfo().getCpu();
                break;
            case 6:
                value = getDeviceInfo().getCpu_freq();
                break;
            case 7:
                value = getDeviceInfo().getProcessor_num();
                break;
            case 8:
                value = getDeviceInfo().getDensity();
                break;
            case 9:
                value = getDeviceInfo().getFactory();
                break;
            case 10:
                value = getDeviceInfo().getImei();
                break;
            case 11:
                value = getDeviceInfo().getMac();
                break;
            case 12:
                value = getDeviceInfo().getModel();
                break;
            case 13:
                value = getDeviceInfo().getPlatform();
                break;
            case 14:
                value = getDeviceInfo().getScreen_size();
                break;
            case 15:
                value = String.valueOf(getVerifyInfo().getTime_stamp());
                break;
            case 16:
                value = getVerifyInfo().getSign();
                break;
            default:
                throw new RpcException(String.format("非法的Context, 请检查sdk版本, encode-index: %d", index));
        }
        return value;
    }

    /**
     * Inverse of getEncodeValue: writes a decoded string back into the field at the same index,
     * parsing indices 1 and 15 as numbers.
     */
    public void setDecodeValue(int index, String value) {
        switch (index) {
            case 0:
                getClientInfo().setAppName(value);
                break;
            case 1:
                // Blank text becomes 0; otherwise Integer.valueOf parses the untrimmed value, so
                // "12" gives 12 while " 12" or "abc" throws NumberFormatException.
                getClientInfo().setVersionCode(
                        value.trim().length() == 0 ? 0 : Integer.valueOf(value));
                break;
            case 2:
                getClientInfo().setPackageName(value);
                break;
            case 3:
                getClientInfo().setApkTag(value);
                break;
            case 4:
                getDeviceInfo().setClient_id(value);
                break;
            case 5:
                getDeviceInfo().setCpu(value);
                break;
            case 6:
                getDeviceInfo().setCpu_freq(value);
                break;
            case 7:
                getDeviceInfo().setProcessor_num(value);
                break;
            case 8:
                getDeviceInfo().setDensity(value);
                break;
            case 9:
                getDeviceInfo().setFactory(value);
                break;
            case 10:
                getDeviceInfo().setImei(value);
                break;
            case 11:
                getDeviceInfo().setMac(value);
                break;
            case 12:
                getDeviceInfo().setModel(value);
                break;
            case 13:
                getDeviceInfo().setPlatform(value);
                break;
            case 14:
                getDeviceInfo().setScreen_size(value);
                break;
            case 15:
                getVerifyInfo().setTime_stamp(value.trim().length() == 0 ? 0 : Long.valueOf(value));
                break;
            case 16:
                getVerifyInfo().setSign(value);
                break;
            default:
                throw new RpcException(String.format("非法的Context, 请检查sdk版本, encode-index: %d", index));
        }
    }

    /**
     * Builds the wire string: fields 0 to 15, each followed by a pipe, then the sign. With app
     * name demo, version 3, empty strings elsewhere and time stamp 0, the text begins demo|3| and
     * ends |0| followed by the sign, before Base64.
     */
    public static String encode(ServiceContext context) throws RpcException, UnsupportedEncodingException {
        StringBuilder ua = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            ua.append(context.getEncodeValue(i)).append('|');
        }
        // The sign is recomputed and stored on the context on every call, so the time stamp and
        // identity fields must be set before encoding.
        context.getVerifyInfo().setSign(buildContextSign(context));
        ua.append(context.getVerifyInfo().getSign());
        // The UTF-8 bytes of the pipe-joined text are Base64-encoded with AES.Base64.
        return AES.Base64.encode(ua.toString().getBytes("UTF-8"));
    }

    public static void decode(ServiceContext context, String userAgentBase64) throws RpcException {
        String userAgent = "";
        try {
            userAgent = new String(AES.Base64.decode(userAgentBase64), "UTF-8");
            // A limit of -1 keeps trailing empty strings, so empty fields at the end still hold
            // their positions and the sign stays at index 16.
            String[] token = userAgent.split("\\|", -1);
            String field;
            // The password is set before parsing, so it is in place even if a later field fails.
            context.getVerifyInfo().setPassword(aesKey);
            // At most 17 tokens are read; extra tokens are ignored, and fields beyond a short
            // input keep their earlier values.
            for (int i = 0; i < 17; i++) {
                if (i < token.length) {
                    field = token[i];
                    context.setDecodeValue(i, field);
                }
            }
        } catch (Exception e) {
            _logger.error("解析context失败。", e);
            // Any failure, whether in Base64, UTF-8 or a number parse, is logged and rethrown as
            // code 0 with the text decoded so far, which is empty if Base64 decoding failed.
            throw new RpcException(0, String.format("解析context失败：%s", userAgent));
        }
        // The sign is checked only after every field is written, so a context rejected with code 4
        // already holds the rejected values.
        if (!checkSign(context)) {
            throw new RpcException(4, String.format("校验ServiceContext签名失败：%s", userAgent));
        }
    }

    /**
     * The signed content is the plain concatenation of app name, apk tag, imei, client id, mac and
     * time stamp, with no separators, MD5-hashed and hex-encoded; the other fields do not affect
     * the sign. For demo, t1, an empty imei, c9, m and 100, the hashed text is demot1c9m100.
     */
    private static String genEncryptContent(ServiceContext context) {
        StringBuilder si = new StringBuilder();
        si.append(context.getEncodeValue(0)).append(context.getEncodeValue(3)) // apk_tag
          .append(context.getEncodeValue(10)) // imei
          .append(context.getEncodeValue(4)) // client_id
          .append(context.getEncodeValue(11)) // mac
          .append(context.getEncodeValue(15));// time_stamp

        return AlgorithmUtils.bytesToHexString(AlgorithmUtils.md5(si.toString()));
    }

    /**
     * Encrypts the hex digest from genEncryptContent with aesKey; any encryption error becomes
     * RpcException code 0.
     */
    public static String buildContextSign(ServiceContext context) throws RpcException {
        String contentMd5 = genEncryptContent(context);
        String sign = null;
        try {
            _logger.info("sign-org-value:" + contentMd5);
            sign = AES.encrypt(aesKey, contentMd5);
            _logger.info("sign-encrypt-value:" + sign);
        } catch (Exception e) {
            throw new RpcException(0, "加密失败.", e);
        }
        // An empty ciphertext is returned as null rather than an empty string; encode then appends
        // the text null.
        if (sign.length() == 0) {
            sign = null;
        }
        return sign;
    }

    /**
     * Decrypts field 16 back to a hex digest and compares it with one recomputed from the decoded
     * fields; any exception, including a failed decryption, returns false.
     */
    private static boolean checkSign(ServiceContext context) {

        String signMd5 = null;
        String checkMd5 = null;
        try {
            _logger.info("sign-org-value:" + context.getEncodeValue(16));
            signMd5 = AES.decrypt(aesKey, context.getEncodeValue(16));
            checkMd5 = genEncryptContent(context);
            System.out.println(String.format("signMd5- <%s> comparing checkMd5- <%s>", signMd5, checkMd5));
        } catch (Exception e) {
            _logger.warn("doing<checkSign> ocurred ex, maybe in aes.decrypt.", e);
            return false;
        }
        return signMd5.equals(checkMd5);
    }

    /**
     * Manual check that prints a decryption result, then an MD5 digest's hex form before and after
     * a round trip through hexStringToBytes; the org and dec lines should match.
     */
    public static void main(String args[]) throws UnsupportedEncodingException {
        byte[] check = AlgorithmUtils.aesDecrypt(AlgorithmUtils.hexStringToBytes("1a798d9b5e848f6061e4756a7294d020"),
                                                 "abc");
        System.out.println(new String(check, "UTF-8"));
        System.out.println("----------------------");
        byte[] b1 = AlgorithmUtils.md5("testuser");
        String s1 = AlgorithmUtils.bytesToHexString(b1);
        byte[] b2 = AlgorithmUtils.hexStringToBytes(s1);
        String s2 = AlgorithmUtils.bytesToHexString(b2);
        System.out.println("org:" + s1);
        System.out.println("dec:" + s2);

    }
}
