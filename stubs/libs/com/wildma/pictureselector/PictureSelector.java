// Stand-in for PictureSelector (com.github.wildma:PictureSelector), written for this project: a hidden child
// fragment opens the system picker (ACTION_GET_CONTENT, images), copies the chosen picture into the cache folder
// and hands the caller's onActivityResult an Intent with a PictureBean under PICTURE_RESULT. Cropping is not done.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelector {
    public static final String PICTURE_RESULT = "picture_result";

    private final Fragment fragment;
    private final int requestCode;

    private PictureSelector(Fragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Fragment fragment, int requestCode) {
        return new PictureSelector(fragment, requestCode);
    }

    /**
     * This opens only the system gallery picker, whereas the library opens its own screen that
     * also offers the camera.
     */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        PickFragment pick = new PickFragment();
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        pick.setArguments(args);
        fragment.getChildFragmentManager().beginTransaction().add(pick, null).commitNow();
    }

    public static class PickFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE), 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Intent result = null;
            Uri uri = data == null ? null : data.getData();
            if (resultCode == Activity.RESULT_OK && uri != null) {
                File file = new File(requireContext().getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    result = new Intent().putExtra(PICTURE_RESULT, new PictureBean(file.getAbsolutePath()));
                } catch (Exception ignored) {
                }
            }
            Fragment caller = requireParentFragment();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            caller.onActivityResult(requireArguments().getInt("requestCode"),
                    result != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        }
    }
}
