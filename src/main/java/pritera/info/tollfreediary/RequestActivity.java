/*
 * Lets the user submit a url for a number's details, with an optional remark. The submit button
 * checks for a non-empty trimmed url and a network connection. RequestApiCall then shows the
 * shared progress dialog, posts the pair with the stored device id, and reports success or failure
 * in a message box, clearing both fields on success.
 */
package pritera.info.tollfreediary;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONObject;

public class RequestActivity extends AppCompatActivity {

    EditText txtUrl,txtRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.activity_request);
            ImageButton btnBack = findViewById(R.id.btnBack);
            ImageButton btnRight = findViewById(R.id.btnRight);
            LinearLayout layMain = findViewById(R.id.layMain);
            txtUrl = findViewById(R.id.txtUrl);
            txtRemark = findViewById(R.id.txtRemark);

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or blank url shows an error box; with a url but no network, the tap
                    // does nothing.
                    if(!txtUrl.getText().toString().trim().equals(""))
                    {
                        if(Util.isNetworkAvailable(RequestActivity.this))
                        {
                            try
                            {
                                MainApplication.tracker().send(new HitBuilders.EventBuilder("Request Number call", "call").setLabel("Request Number call").build());
                            }
                            catch (Exception ex){}
                            // The trimmed url comes first and the remark second, because
                            // doInBackground reads them by index as link and remark.
                            String [] param = {txtUrl.getText().toString().trim(),txtRemark.getText().toString().trim()};
                            new RequestApiCall().execute(param);
                        }
                    }
                    else
                    {
                        Util.showMessageBoxOk("Oops !","Please enter url of number detail.",RequestActivity.this);
                    }
                }
            });

            // The background colour string comes from MainApplication.finalColor. If
            // Color.parseColor rejects it, the exception is caught after both listeners are
            // already set.
            layMain.setBackgroundColor(Color.parseColor(MainApplication.finalColor));
        }
        catch (Exception ex){}
    }

    public class RequestApiCall extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            try
            {
                // Shows the progress dialog unless the shared one exists and is already showing,
                // so repeated submissions do not stack dialogs.
                if(Util.proDialog != null)
                {
                    if (!Util.proDialog.isShowing())
                        Util.showProgress(RequestActivity.this);
                }
                else
                {
                    Util.showProgress(RequestActivity.this);
                }
            }
            catch (Exception ex){}
        }

        @Override
        protected String doInBackground(String... params) {
            // Starts as "Exception", so a null response or any thrown error reports failure. Only
            // serStatus true with msg exactly "Success" gives "Success".
            String result = "Exception";
            try
            {
                JSONObject inputJson = new JSONObject();
                inputJson.put("link",params[0]);
                inputJson.put("remark",params[1]);
                inputJson.put("deviceId", MainApplication.settings.getString("DeviceId", ""));
                JSONObject reqJsonObj = Util.ApiCall(inputJson.toString(),"/NewRequest.svc/NewRequest");
                if (reqJsonObj != null) {
                    JSONObject getResult = reqJsonObj.getJSONObject("addNewRequestResult");
                    if(getResult.getBoolean("serStatus") && getResult.getString("msg").equals("Success"))
                        result = "Success";
                    else
                        result = "Exception";
                }
            }
            catch (Exception ex){}
            return result;
        }

        protected void onPostExecute(String result) {
            try
            {
                // The dialog is closed before either message box, whatever the result.
                Util.closeProgerss();
                if(result.equals("Success")) {
                    txtUrl.setText("");
                    txtRemark.setText("");
                    Util.showMessageBoxOk("Thank you", "Your request made successfully.", RequestActivity.this);
                }
                else{
                    Util.showMessageBoxOk("Oops !","Something went wrong please try again.",RequestActivity.this);
                }
            }
            catch (Exception ex){}
        }

    }
}
