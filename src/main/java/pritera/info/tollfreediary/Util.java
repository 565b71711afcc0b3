/*
 * Shared static helpers: a connectivity check, a blocking JSON POST to the server that returns the
 * parsed reply or null, and progress and message dialogs tracked in static fields. Other static
 * fields act as app-wide holders for the selected company id and the number, email and warranty
 * lists.
 */
package pritera.info.tollfreediary;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Util {
    /**
     * Read once when the class loads. Endpoint paths such as "/GetDetail.svc/..." are appended
     * directly, so the base must not end in a slash.
     */
    public static final String mainURL = System.getProperty("tollfreediary.api", "http://203.0.113.10/TFNAPI");
    /**
     * Holds only the dialog most recently created by showProgress, which is the one closeProgerss
     * dismisses.
     */
    public static Dialog proDialog;
    static Dialog msgDialogOk;
    static RelativeLayout btnYes, btnNo;
    public static String CompanyId;
    public static ArrayList<NumberData> listNumber, listEmail, listWarranty;

    /**
     * Returns false when there is no active network or when the lookup throws, for example if the
     * connectivity service is unavailable.
     */
    public static boolean isNetworkAvailable(Context cont) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) cont.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A blocking call that must run off the main thread. Connect and read timeouts are 15 s and 16
     * s. Null is returned for a non-200 status, an empty body, a body that is not a JSON object, a
     * timeout or any other error, so callers can only tell success from failure.
     */
    public static JSONObject ApiCall(String inputJson, String apiUrl) {
        JSONObject jsonReader = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 15000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 16000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpClient client = new DefaultHttpClient(httpParameters);
            StringEntity entity = new StringEntity(inputJson, "UTF-8");
            entity.setContentType("application/json");
            HttpPost post = new HttpPost(mainURL + apiUrl);
            post.setEntity(entity);
            HttpResponse output = client.execute(post);
            if (output.getStatusLine().getStatusCode() == 200) {
                HttpEntity outputEntity = output.getEntity();
                if (outputEntity != null) {
                    String outputJson = EntityUtils.toString(outputEntity);
                    jsonReader = new JSONObject(outputJson);
                } else {
                    jsonReader = null;
                }
            } else {
                jsonReader = null;
            }
        } catch (Exception e) {
            jsonReader = null;
        }
        return jsonReader;
    }

    /**
     * Needs a context that can show windows, such as an Activity, and must be called on the UI
     * thread. Touches outside do not close it, but Back still can, because cancelability is left
     * at its default.
     */
    public static void showProgress(Context cont) {
        proDialog = new Dialog(cont);
        proDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        proDialog.setContentView(R.layout.progress_layout);
        WindowManager.LayoutParams wmlp = proDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        proDialog.setCanceledOnTouchOutside(false);
        proDialog.show();
    }

    /**
     * The exception swallowed here covers the case where no progress dialog was ever shown and
     * proDialog is still null.
     */
    public static void closeProgerss() {
        try {
            proDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Reuses the two-button message layout and hides the No button, so Yes is the only button and
     * dismisses the dialog. Touching outside also closes it.
     */
    public static void showMessageBoxOk(String Title, String Message, Context cont) {
        msgDialogOk = new Dialog(cont);
        msgDialogOk.requestWindowFeature(Window.FEATURE_NO_TITLE);
        msgDialogOk.setContentView(R.layout.message_box_two);
        WindowManager.LayoutParams wmlp = msgDialogOk.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        msgDialogOk.setCanceledOnTouchOutside(true);
        TextView txtTitleMsg = msgDialogOk.findViewById(R.id.txtTitleAlert);
        TextView txtMessage = msgDialogOk.findViewById(R.id.txtMessage);
        btnYes = msgDialogOk.findViewById(R.id.btnYes);
        btnNo = msgDialogOk.findViewById(R.id.btnNo);
        txtTitleMsg.setText(Title);
        txtMessage.setText(Message);
        btnNo.setVisibility(View.GONE);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                msgDialogOk.dismiss();
            }
        });
        msgDialogOk.show();
    }

    /**
     * A non-static inner class, so an instance can only be created through an enclosing Util
     * instance. Its fields are plain per-category data with no logic.
     */
    public class CategoryDetail {
        public int categoryId;
        public String category, imageName, TotalNew, TotalUpdated, androidId;

        public CategoryDetail() {
        }
    }
}
