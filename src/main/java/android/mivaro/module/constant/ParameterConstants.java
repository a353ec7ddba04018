/*
 * Holds string keys for product and device details, plus three int origin codes.
 */
package android.mivaro.module.constant;

public class ParameterConstants {
    public static final String EXTRA_PRODUCT_PIC_URL = "product_pic_url";

    public static final String EXTRA_ORIGIN = "device_origin";

    public static final String EXTRA_DOMAIN = "device_domain";

    public static final String EXTRA_FEATURE = "device_feature";

    /**
     * The codes 0, 1 and 2 are distinct, so a new origin code needs a value none of them uses.
     */
    public static final int ORIGIN_ITEM = 0;

    public static final int ORIGIN_SCAN = 1;

    public static final int ORIGIN_QR = 2;


    public static final String EXTRA_ROLE_AFTER_SALES = "role_after_sales";

    public static final String EXTRA_PRODUCT_INFO = "product_info";

    public static final String EXTRA_PRODUCT_MODEL = "product_model";

    public static final String EXTRA_PRODUCT_MODELS = "product_models";

    public static final String EXTRA_PRODUCT_ID = "product_id";

}
