/*
 * Holds the server endpoint strings the app calls, as private base constants each exposed through
 * a public URL_ constant with the same value. Login, signup and forgot-password share one script
 * and differ only in the apicall value appended to ROOT_URL. Most bases end in "?" so callers
 * append name=value pairs directly; three do not, as the existing note says.
 */
package mivaza.clinical;

public class URLs {

    /**
     * URL_REGISTER, URL_LOGIN and URL_FORGOT are this string plus their apicall value, so changing
     * the host or script here changes all three at once.
     */
    private static final String ROOT_URL = "https://portal.example/mob/Login.php?apicall=";
    public static final String URL_REGISTER = ROOT_URL +"signup";
    public static final String URL_LOGIN = ROOT_URL +"login";
    public static final String URL_FORGOT = ROOT_URL +"forgot";

    /**
     * Paths differ per endpoint: most Get and Check scripts sit under the mob folder, the send
     * scripts sit at the server root and the delete script under admin, so each constant keeps its
     * own folder and a host change must touch every line.
     */
    private static final String CASE_URL = "https://portal.example/mob/Getcase.php?";
    private static final String CASE_GETCAT = "https://portal.example/mob/GetCategory.php?";
    private static final String CASE_GETSUBCAT = "https://portal.example/mob/GetSubcat.php?";
    private static final String CASE_ADDCASE = "https://portal.example/sendins.php?";
    private static final String CASE_UPDCASE = "https://portal.example/sendupd.php?";
    private static final String CASE_DETAIL = "https://portal.example/mob/Getcasedet.php?";
    /**
     * Has no trailing "?", so a query string appended here must supply its own. The same applies
     * to CASE_SENDOTP and CASE_CHANGE_PASSWORD.
     */
    private static final String CASE_GETCLIENT = "https://portal.example/mob/GetClient.php";
    private static final String CASE_ADDDOCS = "https://portal.example/sendattach.php?";
    /**
     * Same string as CASE_ADDDOCS, so URL_ADDDOCS and URL_DELDOC reach one script, and any
     * difference between adding and deleting has to come from what the caller sends.
     */
    private static final String CASE_DELDOC = "https://portal.example/sendattach.php?";
    private static final String CASE_GETDOCTYPE = "https://portal.example/mob/GetDocType.php?";
    private static final String CASE_HEARING = "https://portal.example/sendhear.php?";
    /**
     * Deletion goes through the admin folder, unlike the send scripts that add or update records.
     */
    private static final String CASE_DELETE = "https://portal.example/admin/mobdelete.php?";
    private static final String CASE_SENDOTP = "https://portal.example/mob/SendOTP.php";
    private static final String CASE_ADDCLNTPROF = "https://portal.example/sendaddclientprofile.php?"; //add client prof
    private static final String CASE_UPDCLNTPROF = "https://portal.example/sendupdclientprofile.php?"; //upd client prof
    private static final String CASE_GETSTATE = "https://portal.example/mob/GetState.php?";
    private static final String CASE_GETDIST = "https://portal.example/mob/GetDistrict.php?";
    private static final String CASE_GETCITY = "https://portal.example/mob/GetCity.php?";
    private static final String CASE_GETCOURT = "https://portal.example/mob/GetCourt.php?";
    private static final String CASE_ADDEMAIL = "https://portal.example/sendemail.php?";
    private static final String CASE_ADDSMS = "https://portal.example/sendsms.php?";
    private static final String CASE_ADDPHONE = "https://portal.example/sendphone.php?";
    private static final String CASE_GETLAWYERLIST = "https://portal.example/mob/GetLawyerList.php?";
    private static final String CASE_ADDNOTES = "https://portal.example/sendnote.php?";
    private static final String CASE_PAYFEES = "https://portal.example/sendpayment.php?";
    private static final String CASE_CHANGE_PASSWORD ="https://portal.example/mob/ChangePassword.php";
    private static final String CASE_ADDUSERPROF = "https://portal.example/sendadduserprofile.php?";
    private static final String CASE_UPDUSERPROF = "https://portal.example/sendupduserprofile.php?";
    private static final String CASE_GETPROFILE = "https://portal.example/mob/GetProfile.php?";
    private static final String CASE_CHECKPAYMENT = "https://portal.example/mob/CheckPayment.php?";
    private static final String CASE_CHECKSURVEY = "https://portal.example/mob/CheckSurvey.php?";
    private static final String CASE_GETSURVEY = "https://portal.example/mob/GetSurvey.php?";
    private static final String CASE_ADDFEES = "https://portal.example/sendfees.php?";
    private static final String CASE_RPTCASE = "https://portal.example/report.php?";
    private static final String CASE_GETFEECAT = "https://portal.example/mob/GetFeeCat.php?";
    private static final String CASE_GETPAYINSTR = "https://portal.example/mob/GetPayInstr.php?";
    private static final String CASE_GETPAYOUT = "https://portal.example/mob/GetPayout.php?";
    private static final String CASE_GETUSER = "https://portal.example/mob/GetUser.php?";
    private static final String CASE_GETUSERREVIEW = "https://portal.example/mob/GetUserReview.php?";
    private static final String GEN_SENDBULKSMS  = "https://portal.example/sendbulksms.php?";
    private static final String CASE_UPDSURVEY = "https://portal.example/mob/UpdSurvey.php?";

    /**
     * Each public constant is initialised from a constant expression, so Java inlines its value
     * into the classes that read it; after changing a string here, those classes must be
     * recompiled as well.
     */
    public static final String URL_GETCAT = CASE_GETCAT;
    public static final String URL_GETSUBCAT = CASE_GETSUBCAT;
    /**
     * Public and private names do not always match: URL_CASES reads CASE_URL, URL_GETPROF reads
     * CASE_GETPROFILE, URL_REPORTCASE reads CASE_RPTCASE, URL_GETREVIEWS reads CASE_GETUSERREVIEW
     * and URL_SENDBULKSMS reads GEN_SENDBULKSMS.
     */
    public static final String URL_CASES = CASE_URL;
    public static final String URL_ADDCASE = CASE_ADDCASE;
    public static final String URL_UPDCASE = CASE_UPDCASE;
    public static final String URL_CASEDETAIL =CASE_DETAIL;
    public static final String URL_GETCLIENT = CASE_GETCLIENT;
    public static final String URL_ADDDOCS = CASE_ADDDOCS;
    public static final String URL_DELDOC = CASE_DELDOC;
    public static final String URL_GETDOCTYPE = CASE_GETDOCTYPE;
    public static final String URL_CASEHEARING = CASE_HEARING;
    public static final String URL_CASEDELETE = CASE_DELETE;
    public static final String URL_SENTOTP = CASE_SENDOTP;
    public static final String URL_ADDCLNTPROF = CASE_ADDCLNTPROF;
    public static final String URL_UPDCLNTPROF = CASE_UPDCLNTPROF;
    public static final String URL_GETSTATE = CASE_GETSTATE;
    public static final String URL_GETDIST = CASE_GETDIST;
    public static final String URL_GETCITY = CASE_GETCITY;
    public static final String URL_GETCOURT = CASE_GETCOURT;
    public static final String URL_ADDEMAIL = CASE_ADDEMAIL;
    public static final String URL_ADDSMS = CASE_ADDSMS;
    public static final String URL_ADDPHONE = CASE_ADDPHONE;
    public static final String URL_GETLAWYERLIST = CASE_GETLAWYERLIST;
    public static final String URL_ADDNOTES = CASE_ADDNOTES;
    public static final String URL_PAYFEES = CASE_PAYFEES;
    public static final String URL_CHANGE_PASSWORD = CASE_CHANGE_PASSWORD;
    public static final String URL_ADDUSERPROF = CASE_ADDUSERPROF;
    public static final String URL_UPDUSERPROF = CASE_UPDUSERPROF;
    public static final String URL_GETPROF = CASE_GETPROFILE;
    public static final String URL_CHECKPAYMENT = CASE_CHECKPAYMENT;
    public static final String URL_CHECKSURVEY = CASE_CHECKSURVEY;
    public static final String URL_GETSURVEY = CASE_GETSURVEY;
    public static final String URL_ADDFEES = CASE_ADDFEES;
    public static final String URL_REPORTCASE = CASE_RPTCASE;
    public static final String URL_GETFEECAT = CASE_GETFEECAT;
    public static final String URL_GETPAYINSTR = CASE_GETPAYINSTR;
    public static final String URL_GETPAYOUT = CASE_GETPAYOUT;
    public static final String URL_GETUSER =CASE_GETUSER;
    public static final String URL_GETREVIEWS = CASE_GETUSERREVIEW;
    public static final String URL_SENDBULKSMS = GEN_SENDBULKSMS;
    public static final String URL_UPDSURVEY = CASE_UPDSURVEY;

}
