/*
 * Invites a contact to the app by SMS in two steps. ShowInviteDialog asks first through Util's
 * shared message box. GetContact then reads every phone row from the contacts provider and offers
 * them in a picker. Picking a row starts the messaging app addressed to that number, with
 * MenuAction's share text as the body, and records an analytics event.
 */
package pritera.info.tollfreediary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Invites a contact by SMS. Reading the contacts needs READ_CONTACTS: when it is not granted yet
 * it is asked with request code 100, and the activity's onRequestPermissionsResult calls
 * GetContact on this instance.
 */
public class Invite {
    /**
     * The activity's permission result must carry this code to be routed back to GetContact.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    Activity activity;

    public Invite(Activity activity) {
        this.activity = activity;
    }

    public void ShowInviteDialog() {
        Util.showMessageBoxOk("Invite", "Invite a friend from your contacts to Toll Free Diary by SMS.", activity);
        // The shared box is given a visible second button here, and its No only closes the box.
        Util.btnNo.setVisibility(View.VISIBLE);
        Util.btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Util.msgDialogOk.dismiss();
            }
        });
        Util.btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The box is dismissed before either path, so the permission prompt or the contact
                // picker replaces it rather than opening over it.
                Util.msgDialogOk.dismiss();
                // When the permission is already held the picker opens at once. Otherwise nothing
                // more happens here until the permission result arrives.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    GetContact();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
                }
            }
        });
    }

    /**
     * Lists the phone contacts; the picked one gets the invitation in the messaging app.
     */
    public void GetContact() {
        final ArrayList<String> names = new ArrayList<>();
        final ArrayList<String> numbers = new ArrayList<>();
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A row shows the name and number on two lines, while numbers keeps the bare
                // number at the same index. The index the picker reports therefore finds its
                // number directly.
                names.add(cursor.getString(0) + "\n" + cursor.getString(1));
                numbers.add(cursor.getString(1));
            }
            cursor.close();
        }
        // A null cursor and a provider with no phone rows both end here, with a toast and no
        // dialog.
        if (names.size() == 0) {
            Toast.makeText(activity, "No contacts found", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Invite")
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The smsto scheme addresses the message, so a picked row whose number is
                        // 555 0100 gives smsto:555 0100.
                        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers.get(which)));
                        sms.putExtra("sms_body", MenuAction.ShareText(activity));
                        activity.startActivity(sms);
                        MenuAction.Track("Invite");
                    }
                })
                .show();
    }
}
