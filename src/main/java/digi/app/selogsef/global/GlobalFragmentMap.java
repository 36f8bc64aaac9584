/*
 * Integer page ids passed to FragmentPage.setFragmentId to tell each page apart, plus
 * DEFAULT_FRAGMENT, which names the start page. Pages are grouped by feature, such as pick-up,
 * gateway, delivery and offline. Every value is a compile-time constant.
 */
package digi.app.selogsef.global;

/**
 * Integer ids that identify each page, passed to FragmentPage.setFragmentId. Values do not follow
 * declaration order: later numbers such as 10031 to 10038 sit inside earlier groups.
 */
public class GlobalFragmentMap {
    /**
     * The forward reference is legal because it is qualified by the class name. Since
     * FRAGMENT_HOME is a constant, this resolves to 10001, so changing the home id changes the
     * default with it.
     */
    public static final int DEFAULT_FRAGMENT = GlobalFragmentMap.FRAGMENT_HOME;

    public static final int FRAGMENT_HOME = 10001;

    public static final int FRAGMENT_PICK_UP_HOME = 10002;
    public static final int FRAGMENT_PICK_UP_PROGRESS = 10003;
    public static final int FRAGMENT_PICK_UP_COMPLETE = 10004;
    public static final int FRAGMENT_PICK_UP_SUCCESS = 10005;
    public static final int FRAGMENT_PICK_UP_FAILED = 10006;
    public static final int FRAGMENT_PICK_UP_SUCCESS_GET_SIGNATURE = 10007;
    public static final int FRAGMENT_PICK_UP_SCAN_BARCODE = 10008;

    public static final int FRAGMENT_TEST = 10009;
    /**
     * The test-flow follow-up pages use 10035 to 10038, not numbers next to 10009. New ids must be
     * checked against the whole class, not just their group.
     */
    public static final int FRAGMENT_TEST_SUCCESS = 10035;
    public static final int FRAGMENT_TEST_SCAN_BARCODE = 10036;
    public static final int FRAGMENT_TEST_SUCCESS_GET_SIGNATURE = 10037;
    public static final int FRAGMENT_TEST_PROGRESS = 10038;

    public static final int FRAGMENT_GATEWAY_HOME = 10011;
    public static final int FRAGMENT_GATEWAY_OUT = 10012;
    public static final int FRAGMENT_GATEWAY_IN = 10013;
    public static final int FRAGMENT_GATEWAY_TO_SHUTTLE = 10014;
    public static final int FRAGMENT_GATEWAY_EXCEPTION = 10015;
    public static final int FRAGMENT_GATEWAY_DG = 10016;

    public static final int FRAGMENT_GATEWAY_OUT_SCAN_BARCODE = 10017;
    public static final int FRAGMENT_GATEWAY_IN_SCAN_BARCODE = 10018;
    public static final int FRAGMENT_GATEWAY_TO_SHUTTLE_SCAN_BARCODE = 10019;
    public static final int FRAGMENT_GATEWAY_UNCONDITIONAL_SCAN_BARCODE = 10020;
    public static final int FRAGMENT_GATEWAY_DG_SCAN_BARCODE = 10021;
    public static final int FRAGMENT_GATEWAY_DG_SCAN_BARCODE_MBAG = 10022;
    /**
     * The DG SMU page was given 10034, after the delivery ids, so gateway ids do not form one
     * contiguous range.
     */
    public static final int FRAGMENT_GATEWAY_DG_SMU = 10034;


    public static final int FRAGMENT_DELIVERY_HOME = 10023;
    public static final int FRAGMENT_DELIVERY_PROGRESS = 10024;
    public static final int FRAGMENT_DELIVERY_SUCCESS = 10025;
    public static final int FRAGMENT_DELIVERY_SUCCESS_SCAN_BARCODE = 10026;
    public static final int FRAGMENT_DELIVERY_SUCCESS_SCAN_BARCODE_CONOT = 10033;
    public static final int FRAGMENT_DELIVERY_SIGNATURE = 10027;
    public static final int FRAGMENT_DELIVERY_COMPLETE = 10031;

    public static final int FRAGMENT_UNDELIVERY = 10028;

    public static final int FRAGMENT_OFFLINE_PENDING_REQUEST = 10029;
    public static final int FRAGMENT_OFFLINE_SYNC = 10030;

    /**
     * Currently assigned values run from 10001 to 10038, and 10010 is not in use. Every listed id
     * is distinct, and a new page needs a value not already taken.
     */
    public static final int FRAGMENT_SETTINGS = 10032;
}
