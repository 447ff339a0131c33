// Stand-in for PickImage (com.vansuita.pickimage): a dialog offering the camera or the gallery. The
// picture comes back (request code 99), is decoded to fit the setup, saved as a JPEG in the cache
// directory and handed to the listener set with b(...), else to the activity if it is one.
package com.vansuita.pickimage.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.enums.EPickType;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PickImageDialog extends DialogFragment {
    private static final int REQUEST = 99;
    private com.vansuita.pickimage.e.b onPickResult;
    private com.vansuita.pickimage.f.a camera;

    public static PickImageDialog build(PickSetup setup) {
        PickImageDialog dialog = new PickImageDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SETUP_TAG", setup);
        dialog.setArguments(bundle);
        return dialog;
    }

    /** Sets the listener of the result. */
    public PickImageDialog b(com.vansuita.pickimage.e.b onPickResult) {
        this.onPickResult = onPickResult;
        return this;
    }

    public PickImageDialog show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), PickImageDialog.class.getSimpleName());
        return this;
    }

    private PickSetup setup() {
        PickSetup setup = getArguments() == null ? null : (PickSetup) getArguments().getSerializable("SETUP_TAG");
        return setup == null ? new PickSetup() : setup;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PickSetup setup = setup();
        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(setup.getButtonOrientation());
        addButton(buttons, setup.getCameraButtonText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera = new com.vansuita.pickimage.f.a(getActivity(), setup());
                if (!camera.a(PickImageDialog.this)) {
                    deliver(new PickResult(null, null, new ActivityNotFoundException("No camera app")));
                }
            }
        });
        addButton(buttons, setup.getGalleryButtonText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a();
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setTitle(setup.getTitle())
                .setView(buttons)
                .setNegativeButton(setup.getCancelText(), null)
                .create();
    }

    private void addButton(LinearLayout buttons, String text, View.OnClickListener listener) {
        TextView button = new TextView(getActivity());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setOnClickListener(listener);
        buttons.addView(button, buttons.getOrientation() == LinearLayout.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, -2, 1f) : new LinearLayout.LayoutParams(-1, -2));
    }

    /** The gallery button: opens the system picture picker. */
    public void a() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST);
        } catch (ActivityNotFoundException e) {
            deliver(new PickResult(null, null, e));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST || resultCode != Activity.RESULT_OK) {
            return;
        }
        boolean fromGallery = data != null && data.getData() != null;
        Uri uri = fromGallery ? data.getData() : camera != null ? camera.b() : null;
        try {
            Bitmap bitmap = com.vansuita.pickimage.c.a.a(getActivity())
                    .a(fromGallery ? EPickType.GALLERY : EPickType.CAMERA).a(uri).a(setup()).d();
            File file = File.createTempFile("pick", ".jpg", getActivity().getCacheDir());
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            bitmap.recycle();
            deliver(new PickResult(Uri.fromFile(file), file.getAbsolutePath(), null));
        } catch (Exception e) {
            deliver(new PickResult(null, null, e));
        }
    }

    private void deliver(PickResult result) {
        Activity activity = getActivity();
        if (onPickResult != null) {
            onPickResult.a(result);
        } else if (activity instanceof com.vansuita.pickimage.e.b) {
            ((com.vansuita.pickimage.e.b) activity).a(result);
        } else if (activity instanceof IPickResult) {
            ((IPickResult) activity).onPickResult(result);
        }
        dismissAllowingStateLoss();
    }
}
