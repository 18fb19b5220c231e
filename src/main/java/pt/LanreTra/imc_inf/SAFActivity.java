/*
 * Base activity offering Google sign-in through FirebaseUI and Storage Access Framework document
 * pickers. Each public method launches a system screen with its own request code and keeps pending
 * data, bytes or a read callback, in a field. onActivityResult matches the request code and calls
 * the private helper that reads, writes or deletes the chosen document. Because each pending value
 * lives in a single field, a second request before the first result replaces it.
 */
package pt.LanreTra.imc_inf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import pt.LanreTra.imc_inf.data.bd.firebase.FireBaseBd;

public class SAFActivity extends AppCompatActivity {


    /**
     * Request codes that onActivityResult uses to tell results apart; they must stay distinct from
     * each other and from codes used by subclasses.
     */
    final int LOGIN_SIGN_IN = 88;
    final int DOC_READ_REQ = 24;
    final int DOC_WRITE_REQ = 25;
    final int DOC_EDIT_REQ = 26;
    final int DOC_DELETE_REQ = 27;

    /**
     * Bytes waiting to be written, set by createFile or editFile and cleared after a successful
     * write.
     */
    private byte[] bytes;
    /**
     * Callback set by readFile, used once by readTextFile and then cleared.
     */
    private OnDocumentRead onDocumentRead;


    /**
     * Receives the whole file text, with "\n" appended after each line.
     */
    public interface OnDocumentRead {
        void onDocumentRead(String sdCardFileContent);
    }


    /**
     * Google is the only offered provider; the result comes back under LOGIN_SIGN_IN.
     */
    public void initLogin() {

        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build());

        startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .build(),
                LOGIN_SIGN_IN);
    }


    /**
     * MIME_TYPE filters what the picker offers; the callback is stored after launching, which
     * works because the result only arrives later through onActivityResult.
     */
    public void readFile(String MIME_TYPE, final OnDocumentRead onDocumentRead) {

        // ACTION_OPEN_DOCUMENT is the intent to choose a file via the system's file browser.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        // Limits the picker to documents that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType(MIME_TYPE);

        startActivityForResult(intent, DOC_READ_REQ);
        this.onDocumentRead = onDocumentRead;
    }

    /**
     * The user chooses where to save, with filename suggested; the bytes are written once
     * DOC_WRITE_REQ returns RESULT_OK.
     */
    public void createFile(String filename, String MIME_TYPE, byte[] bytes) {

        final Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType(MIME_TYPE);

        intent.putExtra(Intent.EXTRA_TITLE, filename);


        startActivityForResult(intent, DOC_WRITE_REQ);
        this.bytes = bytes;
    }


    /**
     * Overrides Context.deleteFile but treats its argument as a MIME type; true only means the
     * picker was launched, before anything is deleted.
     */
    @Override
    public boolean deleteFile(String MIME_TYPE) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType(MIME_TYPE);

        startActivityForResult(intent, DOC_DELETE_REQ);
        return true;
    }

    /**
     * Lets the user pick an existing document to overwrite with bytes.
     */
    public void editFile(String MIME_TYPE, byte[] bytes) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(MIME_TYPE);
        startActivityForResult(intent, DOC_EDIT_REQ);
        this.bytes = bytes;
    }


    // Writes the pending bytes into the chosen document
    private void editDocument(final Uri uri) {

        // Mode "wt" opens for writing and truncates, so shorter new content leaves no old tail;
        // both resources close automatically.
        try (ParcelFileDescriptor pfd = this.getContentResolver().
                    openFileDescriptor(uri, "wt");
             FileOutputStream fileOutputStream =
                    new FileOutputStream(pfd.getFileDescriptor())) {

            fileOutputStream.write(bytes);
            // Any exception skips this line, so failed writes keep bytes pending.
            bytes = null;
        } catch (Exception ignored) {
        }
        return;
    }


    /**
     * Reads line by line, appending "\n" to each line, so "a\nb" becomes "a\nb\n". On an exception
     * the callback is neither called nor cleared.
     */
    private void readTextFile(final Uri uri) {
        try (InputStream inputStream = this.getContentResolver().openInputStream(uri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream))) {
            String currentline;
            String completeString = "";
            while ((currentline = reader.readLine()) != null) {
                completeString = completeString + currentline + "\n";
            }
            if (onDocumentRead != null) {
                onDocumentRead.onDocumentRead(completeString);
            }
            onDocumentRead = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }


    /**
     * Reads the document's COLUMN_FLAGS and deletes only when the provider reports delete support;
     * the cursor is closed in finally.
     */
    private void deleteDocument(final Uri uri) {

        Cursor cursor = this.getContentResolver()
                .query(uri, null, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int flagType = cursor.getInt(cursor.getColumnIndex
                        (DocumentsContract.Document.COLUMN_FLAGS));
                for (String s : cursor.getColumnNames()) {
                    Log.i("", "Column Flags  " + s);
                }
                Log.i("", "Delete Flags  " + flagType);

                // Bit test: the delete happens only if the FLAG_SUPPORTS_DELETE bit is set in
                // flagType.
                if ((flagType & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0) {
                    DocumentsContract.deleteDocument(this.getContentResolver(), uri);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Sign-in results are handled for any result code; document requests act only on RESULT_OK, so
     * a cancelled picker leaves pending bytes or the callback in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultData) {

        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == LOGIN_SIGN_IN) {
            IdpResponse response = IdpResponse.fromResultIntent(resultData);

            // On success, logs the signed-in user and starts FireBaseBd's authenticated setup.
            if (resultCode == RESULT_OK) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                Log.v("#JM#", user.getUid() + "FirebaseUser: " + user.toString());

                FireBaseBd.onInitAuthentication();
            }
        } else if (resultCode == RESULT_OK) {

            // Stays null when no result intent came back, and the helpers then receive null.
            Uri uri = null;

            if (resultData != null) {
                uri = resultData.getData();
            }

            if (requestCode == DOC_READ_REQ) {
                readTextFile(uri);
            } else if (requestCode == DOC_EDIT_REQ) {
                // Perform operations on the document using its URI.
                editDocument(uri);
            } else if (requestCode == DOC_WRITE_REQ) {
                // Perform operations on the document using its URI.
                editDocument(uri);
            } else if (requestCode == DOC_DELETE_REQ) {
                deleteDocument(uri);
            }
        }
    }
}
