/*
 * Gathers web-service endpoint URLs as string constants, each formed by appending an operation
 * name to BASE_API. IMAGE_BASE_API is a separate fixed root. Every value is computed once when the
 * class is initialised, so the system property must be set before any constant is first used.
 */
package com.meldemex.ambsertechnologies.server;

/**
 * The class holds no instance state, and only static final strings are read from it.
 */
public class serverApis {

    /**
     * Must end with a slash, since the operation names are appended directly without a separator.
     * The JVM system property "ambser.base_api" points it at another server, such as the stand-in.
     */
    public static final String BASE_API = System.getProperty("ambser.base_api", "https://www.appserver.example/portal/Service.svc/");

    /**
     * Each derived constant is fixed at class initialisation, so changing ambser.base_api after
     * the class has loaded leaves these URLs on the old base. With the default base, this one ends
     * in Service.svc/BookComplaint.
     */
    public static final String BOOK_COMPLAIN_API = BASE_API + "BookComplaint";

    public static final String GET_COMPLAIN_API = BASE_API + "GetComplaintList";

    public static final String BOOK_COMPLAIN_MASTER_API = BASE_API + "GetComplaintMasters";

    public static final String UPDATE_CUSTOMER_PROFILE_API = BASE_API + "UpdateCustomer";

    /**
     * Operation names are concatenated verbatim, so their letter case, as in validatemobile here,
     * is exactly what the server receives.
     */
    public static final String VALIDATE_MOBILE_API = BASE_API + "validatemobile";

    public static final String SAVE_CUSTOMER_API = BASE_API + "SaveCustomer";

    public static final String SAVE_ORDER_API = BASE_API + "SaveOrder";

    public static final String GET_SERVICE_HISTORY_API = BASE_API + "GetServiceHistory";

    public static final String GET_ALL_OFFERS_API = BASE_API + "GetAllOffers";

    public static final String GET_ALL_AMC_PLANS_API = BASE_API + "GetAllAMCPlans";

    public static final String GET_PRODUCT_CATALOGS = BASE_API + "GetProductCatalogsByCategory";

    public static final String GET_PRODUCT_CATEGORY = BASE_API + "GetProductCategory";

    public static final String GET_ALL_SPARE_PARTS_API = BASE_API + "GetAllSpareparts";

    public static final String CONTACT_API = BASE_API + "GetOwnerDetail";

    public static final String GET_NOTIFICATION_API = BASE_API + "GetAlerts";

    public static final String RESEND_CUSTOMER_OTP = BASE_API + "UpdateOTP";

    public static final String SAVE_IMAGE_API = BASE_API + "SaveImage";

    public  static final String GET_ALL_STATE_API = BASE_API + "GetAllState";

    public static final String GET_CITY_BY_STATE_API = BASE_API + "GetAllCityByState";

    public static final String GET_AREA_BY_CITY_AND_STATE_API = BASE_API + "GetAllAreaByStateAndCity";

    public static final String SEARCH_CUSTOMER = BASE_API + "SeachCustomersLike";

    public static final String GET_PINECODE_BY_AREA_API = BASE_API + "GetPincode";

    public static final String GET_ALL_CITY_API = BASE_API + "GetAllCity";

    public static final String GET_ALL_AREA_API = BASE_API + "GetAllarea";

    public static final String SEARCHENQUIRY_API = BASE_API + "SearchEnquiry";

    public static final String GET_ENQUIRYFOLLOWUPS_API = BASE_API + "GetEnquiryFollowups";

    public static final String GET_ENQUIRYDETAIL_API = BASE_API + "GetEnquiryDetail";

    /**
     * The double underscore is part of the identifier, so every reference must spell it the same
     * way.
     */
    public static final String GET__ENQUIRY_MASTERS_API = BASE_API + "GetEnquiryMasters";

    public static final String SAVE_ENQUIRY_FOLLOWUP_API = BASE_API + "SaveEnquiryFollowup";

    public static final String UPDATE_COMPLAINT_API = BASE_API + "UpdateComplaint";

    public static final String GET_EMPLOYEE_LOCATION_API = BASE_API + "GetAllEmployeesTracking";

    public static final String UPDATE_EMPLOYEE_LOCATION_API = BASE_API + "UpdateTracking";

    public static final String GET_TECHNICIAN_BY_PROBLEM = BASE_API + "GetTechniciansByProblem";

    public static final String GET_TECHNICIAN = BASE_API + "GetAllTechnicians";

    public static final String UPDATE_STATUS_API = BASE_API + "UpdateStatus";

    public static final String GET_CONTRACT_WARRANTY_API = BASE_API + "GetContractWarranty";

    public static final String SAVE_FEEDBACK = BASE_API + "SaveFeedback";

    /**
     * This one and GET_EMPLOYEE_LOCATION below both read location but map to different server
     * operations.
     */
    public static final String GET_EMPLOYEE_LOCATION_HISTORY = BASE_API + "GetEmployeeAllGPSPoints";

    public static final String GET_EMPLOYEE_LOCATION = BASE_API + "GetEmployeeTracking";

    public static final String GET_PROBLEM_BY_CATEGORY = BASE_API + "GetProblemsByCategory";

    /**
     * This is a literal rather than a derivation of BASE_API, so the ambser.base_api property does
     * not move it. It also lacks the Service.svc/ segment.
     */
    public static final String IMAGE_BASE_API = "https://www.appserver.example/portal/";

}
