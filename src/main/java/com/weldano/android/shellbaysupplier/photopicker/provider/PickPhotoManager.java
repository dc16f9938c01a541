/*
 * Runs a pick as a chain of calls on one instance: pickPhotos stores the listener and limit and
 * shows the camera/gallery choice, the host activity must forward its results to onActivityResult,
 * which gathers the picked Uris and copies them into the pick folder on a worker thread before
 * reporting the paths. reseizePhotos is a separate later step on those paths, using the proportion
 * from setCropProportion. One pick is tracked at a time: each pickPhotos or camera launch
 * overwrites mListener, mMax and mCameraUri.
 */
package com.weldano.android.shellbaysupplier.photopicker.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.weldano.android.shellbaysupplier.Constants;
import com.weldano.android.shellbaysupplier.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos with the system camera or gallery and copies them into the app's image cache.
 * reseizePhotos then centre-crops them to the set proportion (if any) and shrinks them to at most
 * MAX_SIDE pixels. A single cropped photo is written to Constants.IMG_CACHE_RESEIZE; other
 * results get their own file. File work runs off the main thread; listeners are called on it.
 */
public class PickPhotoManager implements PickPhotoAction {

    /**
     * These codes let onActivityResult tell the picker's results apart from the host activity's
     * other requests.
     */
    private static final int REQUEST_GALLERY = 0x5A01;
    private static final int REQUEST_CAMERA = 0x5A02;
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 85;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPickPhotoListener mListener;
    /**
     * Kept at 1 or more by pickPhotos; caps how many gallery items onActivityResult keeps.
     */
    private int mMax = 1;
    /**
     * A zero or negative value in either mCropX or mCropY means no crop.
     */
    private int mCropX;
    private int mCropY;
    /**
     * Media-store entry the camera writes into; null when it could not be created, and deleted
     * again when the shot is cancelled or no camera app exists.
     */
    private Uri mCameraUri;

    public PickPhotoManager(Activity activity) {
        mActivity = activity;
    }

    public void pickPhoto(OnPickPhotoListener listener) {
        pickPhotos(1, listener);
    }

    @Override
    public void pickPhotos(int max, OnPickPhotoListener listener) {
        mListener = listener;
        mMax = Math.max(1, max);
        String[] items = {mActivity.getString(R.string.widget_photo_camera),
                mActivity.getString(R.string.widget_photo_gallery)};
        new AlertDialog.Builder(mActivity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the camera entry and 1 the gallery entry, in the order of items
                // above.
                if (which == 0) {
                    openCamera();
                } else {
                    openGallery();
                }
            }
        }).show();
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Multiple selection is only asked for when more than one photo is allowed; the limit is
        // applied again when the result is read.
        if (mMax > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            mActivity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            // Falls back to ACTION_PICK when no app handles GET_CONTENT; if neither exists nothing
            // opens and the listener is never called.
            try {
                mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCameraUri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // An empty JPEG entry is inserted first so the camera has a place to write; if that
            // fails the camera still opens and only its thumbnail is read in onActivityResult.
            mCameraUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            mCameraUri = null;
        }
        if (mCameraUri != null) {
            // Without an output uri the camera only returns a small thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            mActivity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException ignored) {
            // With no camera app the inserted entry would stay empty, so it is removed.
            deleteCameraUri();
        }
    }

    private void deleteCameraUri() {
        if (mCameraUri != null) {
            try {
                mActivity.getContentResolver().delete(mCameraUri, null, null);
            } catch (Exception ignored) {
            }
            mCameraUri = null;
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets the host handle its own request codes.
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            return false;
        }
        // A cancelled shot leaves an empty media entry, which is removed; no cancel ever reaches
        // the listener.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                deleteCameraUri();
            }
            return true;
        }
        final List<Uri> uris = new ArrayList<Uri>();
        Bitmap thumb = null;
        if (requestCode == REQUEST_GALLERY && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                // Multi-select results arrive as ClipData and are capped at mMax, a single pick
                // arrives as getData. Example: mMax 3 with five items chosen keeps the first
                // three.
                for (int i = 0; i < clip.getItemCount() && uris.size() < mMax; i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (mCameraUri != null) {
                uris.add(mCameraUri);
            } else if (data != null && data.getExtras() != null) {
                thumb = (Bitmap) data.getExtras().get("data");
            }
        }
        // Copying into finals means the worker reports to this pick's listener even if pickPhotos
        // runs again meanwhile.
        final Bitmap cameraThumb = thumb;
        final OnPickPhotoListener listener = mListener;
        new Thread() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<String>();
                // Counting up from the current time gives each copy in a batch its own name, e.g.
                // pick_1000.jpg then pick_1001.jpg.
                long id = System.currentTimeMillis();
                for (Uri uri : uris) {
                    String path = copyToCache(uri, pickFolder() + "/pick_" + (id++) + ".jpg");
                    // A Uri that cannot be opened or copied is skipped, so paths may be shorter
                    // than the selection or empty.
                    if (path != null) {
                        paths.add(path);
                    }
                }
                if (cameraThumb != null) {
                    String path = pickFolder() + "/pick_" + id + ".jpg";
                    if (writeJpeg(cameraThumb, path)) {
                        paths.add(path);
                    }
                }
                // Posting to the main looper lets the listener touch views.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPhotosSelected(paths);
                        }
                    }
                });
            }
        }.start();
        return true;
    }

    @Override
    public void reseizePhotos(final List<String> paths, final OnPickPhotoListener listener) {
        // The proportion is read now, so a later setCropProportion does not affect a resize
        // already running.
        final int cropX = mCropX;
        final int cropY = mCropY;
        new Thread() {
            @Override
            public void run() {
                final List<String> result = new ArrayList<String>();
                if (paths != null) {
                    boolean crop = cropX > 0 && cropY > 0;
                    long id = System.currentTimeMillis();
                    for (String path : paths) {
                        // Only a single cropped photo uses the fixed IMG_CACHE_RESEIZE path, so
                        // the next such call replaces that file; batches and uncropped photos get
                        // numbered files.
                        String target = crop && paths.size() == 1 ? Constants.IMG_CACHE_RESEIZE
                                : pickFolder() + "/reseize_" + (id++) + ".jpg";
                        // A photo that cannot be decoded is passed on unchanged.
                        result.add(resize(path, target, cropX, cropY) ? target : path);
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPhotoReseized(result);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void setCropProportion(int x, int y) {
        mCropX = x;
        mCropY = y;
    }

    /** Folder inside IMG_CACHE, so the cache clean-up of IMG_CACHE's own files leaves it alone. */
    private static String pickFolder() {
        File dir = new File(Constants.IMG_CACHE, "pick");
        dir.mkdirs();
        return dir.getPath();
    }

    private String copyToCache(Uri uri, String target) {
        // A file Uri is used where it is, without a copy, so that path lies outside the pick
        // folder.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mActivity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static boolean resize(String src, String target, int cropX, int cropY) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass reads only the size, so a file that is not an image fails here without
        // decoding pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return false;
        }
        int sample = 1;
        // Power-of-two sample size, doubled while the halved longest side still reaches MAX_SIDE.
        // Example: 4000x3000 gives 4000/2 = 2000 ≥ 1280, so sample 2; then 4000/4 = 1000 < 1280
        // stops, decoding at 2000x1500.
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
        if (bitmap == null) {
            return false;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        int ch = h;
        if (cropX > 0 && cropY > 0) {
            // Comparing w*cropY with h*cropX in long avoids int overflow; the side that is too
            // long is trimmed. Example: 2000x1500 at 1:1 gives cw 1500, ch 1500.
            if ((long) w * cropY > (long) h * cropX) {
                cw = h * cropX / cropY;
            } else {
                ch = w * cropY / cropX;
            }
        }
        Matrix matrix = new Matrix();
        // The scale only shrinks: a 1500x1500 crop gets 1280/1500, about 0.853, giving about 1280
        // square, while a crop within MAX_SIDE keeps scale 1.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(cw, ch));
        matrix.postScale(scale, scale);
        // Rotating by the source's EXIF orientation makes the written pixels upright.
        matrix.postRotate(exifRotation(src));
        // The crop window is centred: each offset is half the trimmed amount, e.g. (2000 - 1500) /
        // 2 = 250 from the left.
        Bitmap out = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch, matrix, true);
        return writeJpeg(out, target);
    }

    private static int exifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped; mirrored orientations and unreadable
            // files give 0.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    private static boolean writeJpeg(Bitmap bitmap, String target) {
        OutputStream out = null;
        try {
            File file = new File(target);
            // Creating the parent folders lets a target such as IMG_CACHE_RESEIZE be written into
            // a folder that does not exist yet.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
