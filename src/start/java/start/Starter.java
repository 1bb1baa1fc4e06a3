package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.StubServer;

/**
 * What the starts share: the stand-in servers, running the main looper while the SDKs answer, a
 * user's clicks and typing by view id name, and printing what the screen shows (new toasts, dialogs).
 */
public class Starter {
    private final Activity activity;
    private int toastsSeen;
    private int dialogsSeen;

    public Starter(Activity activity) {
        this.activity = activity;
    }

    /** Starts the stand-in servers before the program reads its hosts. */
    public static void servers() {
        System.out.println("stand-in servers at " + StubServer.start());
    }

    /** Runs the main looper for the given time, so answers from other threads arrive. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        boolean met;
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < deadline) idle(0);
        if (!met) throw new AssertionError("timed out");
    }

    /**
     * The part of a YW page's script that posts: the fields that JavaInterface handed the script's
     * function in js, e.g. quickReg('{...}'), posted as a form to url; the server's answer.
     */
    public static String pagePost(String js, String url) throws Exception {
        JSONObject fields = new JSONObject(js.substring(js.indexOf("('") + 2, js.length() - 2)
                .replace("\\'", "'").replace("\\\\", "\\"));
        FormBody.Builder form = new FormBody.Builder();
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            form.add(key, fields.get(key).toString());
        }
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return answer.body().string();
        }
    }

    public View view(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName);
        return view;
    }

    /**
     * Runs one step: "click ID", "type ID TEXT" (into the EditText of a TextInputLayout or an
     * EditText), "wait MILLIS", "back", then prints what the screen shows.
     */
    public void step(String step) {
        String[] words = step.trim().split("\\s+", 3);
        System.out.println("> " + step.trim());
        switch (words[0]) {
            case "click":
                view(words[1]).performClick();
                break;
            case "type":
                EditText edit = findEdit(view(words[1]));
                edit.setText(words.length > 2 ? words[2] : "");
                break;
            case "wait":
                idle(Long.parseLong(words[1]));
                break;
            case "back":
                activity.onBackPressed();
                break;
            default:
                if (!custom(words)) throw new IllegalArgumentException("unknown step " + step);
        }
        idle(1500);
        show();
    }

    /** A start's own steps; true when the step was one of them. */
    protected boolean custom(String[] words) {
        return false;
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Prints the toasts and dialogs shown since the last call. */
    public void show() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            String text = ReflectionHelpers.getField(shadowOf(toast), "text");
            if (text == null && toast.getView() != null) text = String.join(" ", texts(toast.getView()));
            System.out.println("  toast: " + text);
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog dialog = dialogs.get(dialogsSeen);
            System.out.println("  dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
        }
        if (activity.isFinishing()) System.out.println("  activity finishing");
    }

    /** The texts of the visible TextViews (buttons included) under a view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Draws the screen into target/NAME.png where Robolectric can draw it. */
    public void screenshot(String name) {
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target", name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + file.getAbsolutePath());
        } catch (Exception | Error e) {
            System.out.println("  no screenshot: " + e);
        }
    }

    /** Runs the steps given as "a; b; c". */
    public void run(String steps) {
        show();
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) step(step);
        }
    }
}
