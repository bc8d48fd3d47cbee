// Stand-in for the Matisse image picker library (repackaged in the app under this package): hands
// the choice on to the system picker.
package com.pellanix.forum.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.pellanix.forum.matisse.engine.impl.DefaultImageEngine;
import com.pellanix.forum.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Picks images for the post editor: the choice is made in the system's picker for the chosen
 * mime types, and its result read back as file paths.
 */
public final class Matisse {
    /** The paths of the chosen images, when the picker hands them over directly. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /** Reads the picked images' paths back. */
    private static Context appContext;
    private final Activity activity;
    /** The fragment that gets the result, if the pick is a fragment's. */
    private final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    /**
     * mediaTypeExclusive is not used here; in Matisse it keeps images and videos from being chosen
     * together.
     */
    public Selection choose(Set<MimeType> types, boolean mediaTypeExclusive) {
        return new Selection(this, types);
    }

    /** The file paths of the images chosen. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        ArrayList<String> given = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (given != null) {
            return given;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            String path = null;
            if (appContext != null) {
                String[] column = {MediaStore.Images.Media.DATA};
                try (Cursor cursor = appContext.getContentResolver().query(uri, column, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                } catch (Exception ignored) {
                }
            }
            if (path != null) {
                paths.add(path);
                continue;
            }
            paths.add(uri.getPath());
        }
        return paths;
    }

    /** The options of one pick. */
    public static final class Selection {
        private final Matisse matisse;
        private final Set<MimeType> types;
        private int maxSelectable = 1;

        Selection(Matisse matisse, Set<MimeType> types) {
            this.matisse = matisse;
            this.types = types;
        }

        /**
         * This option is ignored here, as are capture, captureStrategy, gridExpectedSize,
         * restrictOrientation, thumbnailScale and imageEngine; Matisse uses them for numbered
         * checks, camera capture, the grid, orientation, thumbnail scale and image loading.
         */
        public Selection countable(boolean countable) {
            return this;
        }

        public Selection capture(boolean capture) {
            return this;
        }

        public Selection captureStrategy(CaptureStrategy strategy) {
            return this;
        }

        public Selection maxSelectable(int max) {
            this.maxSelectable = max;
            return this;
        }

        public Selection gridExpectedSize(int size) {
            return this;
        }

        public Selection restrictOrientation(int orientation) {
            return this;
        }

        public Selection thumbnailScale(float scale) {
            return this;
        }

        public Selection imageEngine(DefaultImageEngine engine) {
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            String[] mimes = new String[types.size()];
            int i = 0;
            for (MimeType type : types) {
                mimes[i++] = type.toString();
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimes);
            // The system picker gets no upper limit: any maxSelectable above 1 only allows several
            // picks, where Matisse stops the selection at that count.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (matisse.fragment != null) {
                matisse.fragment.startActivityForResult(intent, requestCode);
            } else {
                matisse.activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
