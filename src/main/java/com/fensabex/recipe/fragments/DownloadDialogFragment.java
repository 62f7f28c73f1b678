/*
 * Shows a bottom sheet that resolves a video link to a downloadable stream, saves it as
 * <title>.<extension> in a folder named after the app on external storage, and hands the saved
 * file to a share intent. onCreate reads the link, title and share index from the arguments, and
 * onViewCreated then starts the reveal animation and the extraction. Extraction either shares a
 * file already on disk or calls startDownload, whose Retrofit callback runs DownloadTask to write
 * the body in chunks, post the percent to the views and then call shareDownloadedFile. Dismissing
 * the sheet cancels a running task and a pending call, and both cancel and dismiss call
 * statusHelper.cancel().
 */
package com.fensabex.recipe.fragments;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fensabex.recipe.ads.AdHelper;
import com.fensabex.recipe.callbacks.DownloadListener;
import com.fensabex.recipe.network.FileDownloadService;
import com.fensabex.recipe.network.RetrofitClient;
import com.fensabex.recipe.util.AppPromoStore;
import com.fensabex.recipe.util.AppUtils;
import com.fensabex.recipe.util.ExtractedFile;
import com.fensabex.recipe.util.ExtractionMeta;
import com.fensabex.recipe.util.VideoExtractor;
import com.indianrecipe.video.R;
import com.squareup.picasso.Picasso;

import io.codetail.animation.ViewAnimationUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadDialogFragment extends BottomSheetDialogFragment  implements DownloadListener {
    /**
     * These fields are set by ButterKnife.bind in onCreateView, so code that runs earlier, such as
     * onCreate, must not touch them.
     */
    @BindView(R.id.cardDownload)
    CardView cardDownload;
    @BindView(R.id.layoutProgress)
    RelativeLayout layoutProgress;
    @BindView(R.id.scene)
    ImageView scene;

    @BindView(R.id.splash_screen_progress_bar)
    ProgressBar splash_screen_progress_bar;
    @BindView(R.id.txtSize)
    TextView txtSize;
    @BindView(R.id.txtTotalSize)
    TextView txtTotalSize;
    /**
     * Copied from the arguments in onCreate; title becomes the file name and the same value must
     * be used wherever the file path is rebuilt.
     */
    private String link, title;
    /**
     * Picks the share target in shareDownloadedFile: 1, 2 and 4 each select one fixed app, and
     * anything else opens the chooser.
     */
    private int index;
    /**
     * Created in onCreate with this sheet and cancelled in both onCancel and onDismiss.
     */
    private VideoDataPresenter statusHelper;
    /**
     * Created in onCreateView; the scan callback in shareDownloadedFile uses it to show an
     * interstitial ad once the file is ready.
     */
    AdHelper adHelper;
    private final  FileDownloadService downloadService = RetrofitClient.getRetrofit().create(FileDownloadService.class);
    /**
     * Kept so onDismiss can cancel a request whose response has not come back yet.
     */
    private Call<ResponseBody> downloadCall;
    /**
     * Kept so onDismiss can cancel it while it is still writing the file.
     */
    DownloadTask downloadTask;
    /**
     * Written on the background thread for each chunk, measured in mebibytes of 1,048,576 bytes.
     */
    private double downloadedSizeMb,totalSizeMb;
    private int totalMegabytes;

    /**
     * Stores the arguments in a Bundle so they survive the fragment being recreated; onCreate
     * reads them back under the same three keys, so a key renamed here must be renamed there too.
     */
    public static DownloadDialogFragment newInstance(String link, String title, int index) {
        DownloadDialogFragment downloadFragment = new DownloadDialogFragment();
        Bundle args = new Bundle();
        args.putString("LINK", link);
        args.putString("TITLE", title);
        args.putInt("INDEX", index);
        downloadFragment.setArguments(args);
        return downloadFragment;
    }

    /**
     * Runs the media scanner on the saved file and builds the share intent only in the scan
     * callback, so sharing starts after the file has been indexed.
     */
    private void shareDownloadedFile(final ExtractedFile extractedFile) {
        // Same path as in downloadVideo, startDownload and DownloadTask, <external storage>/<app
        // name>/<title>.<extension>; if one copy changes, the existence checks and the share would
        // point at different files.
        File file = new File(new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name)), title + "." + extractedFile.getFormat().getExtension());
        MediaScannerConnection.scanFile(getActivity(), new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        // A sheet dismissed meanwhile shares nothing.
                        if (!isAdded()) return;
                        // The toast and the ad go through runOnUiThread because views and toasts
                        // need the main thread.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getActivity(), "Ready to share \uD83D\uDE0E", Toast.LENGTH_SHORT).show();
                                adHelper.showInterstitialAd();
                            }
                        });
                        // The package name is lowercased with the English locale so the text does
                        // not depend on the device language.
                        String text = "\n\n"+getString(R.string.save_image_created) + " App\n\nDownload app get awesome video status !\n\n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName().toLowerCase(Locale.ENGLISH);
                        // FileProvider turns the file into a content URI under this app's provider
                        // authority, so the receiving app gets a URI instead of a raw file path.
                        Uri uri2 = FileProvider.getUriForFile(getActivity(),"com.indianrecipe.video.provider",file);
                        // Example: index 2 sets the second fixed package and, if that app is
                        // missing, the catch shows a toast instead; index 0 or 3 falls through to
                        // the chooser branch.
                        if (index == 1) {
                            try {
                                // Each branch dismisses the sheet before starting the intent, so
                                // even when the target app is missing the sheet is already closed
                                // and only the toast remains.
                                dismiss();
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setPackage("com.whatsapp");
                                sharingIntent.setType("video/*");
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri2);
                                startActivity(sharingIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } else if (index == 2) {
                            try {
                                dismiss();
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setPackage("com.instagram.android");
                                sharingIntent.setType("video/*");
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri2);
                                startActivity(sharingIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "Instagram not installed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } else if (index == 4) {
                            try {
                                dismiss();
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setPackage("com.facebook.katana");
                                sharingIntent.setType("video/*");
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri2);
                                startActivity(sharingIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "Facebook not installed", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } else {
                            try {
                                dismiss();
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("video/*");
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri2);
                                startActivity(Intent.createChooser(sharingIntent, "Share Video Status"));
                            } catch (android.content.ActivityNotFoundException ex) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "Something wrong !", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Extraction runs asynchronously. Only the first entry with itag 22 and a height of -1 or at
     * least 360 is used. When none matches, or the result is null, nothing happens and the sheet
     * stays open. A result that arrives after the sheet is gone is dropped.
     */
    private void downloadVideo(String url, final String title) {
        // Subclassed only to receive the result; onExtractionComplete is the one place that moves
        // on to sharing or downloading.
        VideoExtractor videoExtractor = new VideoExtractor(getActivity()) {
            @Override
            public void onExtractionComplete(SparseArray<ExtractedFile> sparseArray, ExtractionMeta extractionMeta) {
                // isAdded() protects getString and getActivity below, which need the fragment to
                // be attached.
                if (sparseArray != null && isAdded()) {
                    // SparseArray keys are read in ascending order, so the match with the lowest
                    // key wins.
                    for (int i = 0; i < sparseArray.size(); i++) {
                        ExtractedFile extractedFile = sparseArray.get(sparseArray.keyAt(i));
                        // Example: itag 22 with height 720 or -1 matches; itag 22 with height 240,
                        // or any other itag, is skipped.
                        if ((extractedFile.getFormat().getItag() == 22 && extractedFile.getFormat().getHeight() == -1) || (extractedFile.getFormat().getItag() == 22 && extractedFile.getFormat().getHeight() >= 360)) {
                            Log.e("url", extractedFile.getUrl());
                            File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
                            // Creates the app folder, including any missing parent folders, on
                            // first use.
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            file = new File(file, title + "." + extractedFile.getFormat().getExtension());
                            // A file left by an earlier download with the same title and extension
                            // is shared again without downloading.
                            if (file.exists()) {
                                shareDownloadedFile(extractedFile);
                                return;
                            }
                            // startDownload repeats the folder and existence checks, so it also
                            // works when called on its own.
                            startDownload(extractedFile, title, getActivity());
                            return;
                        }
                    }
                }
            }
        };
        videoExtractor.extract(url, true, false);
    }

    private void animateReveal(View view) {
        // Posting waits until the card has been laid out; before that its edges and size read as 0
        // and the radius would be 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Example: a card with right 800, top 0, bottom 600, width 800 and height 600
                // gives cx 200, cy 600 and finalRadius hypot(600, 600) of about 848.5, so the
                // reveal grows from a point on the lower edge until it covers the card.
                int cx = (cardDownload.getRight()) / 4;
                int cy = (cardDownload.getTop() + cardDownload.getBottom());
                float finalRadius = (float) Math.hypot(Math.max(cx, cardDownload.getWidth() - cx), Math.max(cy, cardDownload.getHeight() - cy));
                Animator anim = ViewAnimationUtils.createCircularReveal(cardDownload, cx, cy, 0, finalRadius);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setDuration(500);
                anim.start();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against a
        // container.
        View rootView = inflater.inflate(R.layout.vl_dialogfragment_download_status, null);
        // Fills the @BindView fields from rootView; every bound id must exist in this layout.
        ButterKnife.bind(this, rootView);
        adHelper = new AdHelper(getActivity());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreate has set link and title and after the views are bound, so the
        // animation and the extraction can both start here.
        super.onViewCreated(view, savedInstanceState);
        animateReveal(view);
        downloadVideo(link, title);
    }

    /**
     * Nothing visible happens when there is no network or when the response is not successful; the
     * sheet stays open without progress, and a failed call only prints its stack trace.
     */
    public void startDownload(final ExtractedFile extractedFile, final String title, final Context context) {
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, title + "." + extractedFile.getFormat().getExtension());

        if (file.exists()) {
            shareDownloadedFile(extractedFile);
            return;
        }
        if (AppUtils.isNetworkAvailable()) {
            // downloadCall is replaced on each call, so onDismiss cancels only the latest request.
            downloadCall = downloadService.downloadFile(extractedFile.getUrl());
            downloadCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Retrofit delivers this callback on the main thread, which AsyncTask.execute
                    // needs; because of @Streaming the body is still unread and is consumed on the
                    // task's worker thread.
                    if (response.isSuccessful()) {
                        downloadTask = new DownloadTask();
                        // Order matters: DownloadTask reads the response at index 0 and the
                        // ExtractedFile at index 1.
                        downloadTask.execute(response,extractedFile);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
        // These keys match the ones written in newInstance, which is how the arguments are
        // supplied.
        link = getArguments().getString("LINK");
        title = getArguments().getString("TITLE");
        index = getArguments().getInt("INDEX");
        statusHelper = new VideoDataPresenter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so the bound scene view exists when Picasso
        // loads the image into it.
        Picasso.with(getActivity())
                .load(AppPromoStore.sceneImageUrl)
                .into(scene);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or a touch outside the sheet cancels it; the presenter is stopped here as
        // well as in onDismiss.
        statusHelper.cancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d("dialog", "onDismiss");

        // Only a task still in its background work is cancelled; cancel(true) also interrupts the
        // worker, and the write loop sees isCancelled, deletes the partial file and stops.
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
            // A screen turned meanwhile has already taken the sheet off its activity.
            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getActivity(), "Download Cancelled ! \uD83D\uDE0F ", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // A download whose response has not arrived yet is dropped too.
        if (downloadCall != null) {
            downloadCall.cancel();
        }

        statusHelper.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused the activity is held in portrait; onResume hands orientation back to the
        // sensor.
        if(getActivity()!=null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity()!=null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    // Writes the response body into the app folder, then shares the saved file.
    private class DownloadTask extends AsyncTask {
        protected void reportProgress(Integer... progress) {
            super.onProgressUpdate(progress);
            publishProgress(progress[0]);
        }

        /**
         * Runs on the worker thread: reads the body in 4,096-byte chunks, writes each one to the
         * file and posts the percent to the views, then shares the file unless the task was
         * cancelled.
         */
        protected Void downloadInBackground(Object... params) {
            Response<ResponseBody> response = (Response<ResponseBody>) params[0];
            final ExtractedFile extractedFile = (ExtractedFile) params[1];
            int count;
            byte data[] = new byte[4096];
            // Example: fileSize 20,971,520 gives totalMegabytes and totalSizeMb of 20; after
            // 5,242,880 bytes, progress is 25 and downloadedSizeMb is 5.0.
            final long fileSize = response.body().contentLength();
            // Wraps the body stream in an 8,192-byte buffer; the try below closes it once writing
            // ends.
            InputStream input = new BufferedInputStream(response.body().byteStream(), 8192);
            File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            boolean fileDeleted;
            final File outputFile = new File(file, title + "." + extractedFile.getFormat().getExtension());
            long downloadedBytes = 0;
            // Declaring input again as in makes try-with-resources close it along with the output,
            // whether the loop ends, breaks or throws.
            try (InputStream in = input; OutputStream output = new FileOutputStream(outputFile)) {
                while (((count = input.read(data)) != -1)) {
                    // Checked before each write, so after a cancel at most the chunk just read is
                    // dropped; the file is then deleted and the loop ends.
                    if (isCancelled()) {
                        if (outputFile.exists()) {
                            fileDeleted = outputFile.delete();
                            Log.e("Fabric", fileDeleted ? "file Deleted :" + outputFile.getPath() : "file not Deleted :" + outputFile.getPath());
                        }
                        Log.e("Fabric", "doInBackground: Download Canclled And Break From Loop");
                        break;
                    }
                    downloadedBytes += count;
                    // Whole mebibytes, truncated: 15,728,639 bytes gives 14, and an unknown length
                    // of -1 gives 0.
                    totalMegabytes = (int) (fileSize / (Math.pow(1024, 2)));
                    // Multiplying by 100.0 keeps the maths in double; integer division would
                    // truncate every value below the full size to 0.
                    // An unknown length (-1) shows 0 %.
                    int progress = fileSize > 0 ? (int) ((downloadedBytes * 100.0) / fileSize) : 0;
                    // Keeps fractions, for example 1,572,864 bytes gives 1.5.
                    downloadedSizeMb = downloadedBytes / Math.pow(1024, 2);
                    totalSizeMb=(fileSize / (Math.pow(1024, 2)));
                    // Views may only be touched on the main thread, so each chunk posts its
                    // percent there (through the view: the sheet may be detached meanwhile).
                    txtSize.post(new Runnable() {
                        public void run() {
                            txtSize.setText(progress + " %");
                            splash_screen_progress_bar.setVisibility(View.VISIBLE);
                            splash_screen_progress_bar.setProgress(progress);
                        }
                    });

                    // Writes only count bytes, because the last read usually fills less than the
                    // 4,096-byte buffer.
                    output.write(data, 0, count);
                }
                output.flush();
            } catch (IOException e) {
                // The file could not be written or the stream broke off: a partial file is not
                // kept, so a later existing-file check doesn't share it, and it is not shared now.
                e.printStackTrace();
                outputFile.delete();
                return null;
            }
            // Closed before sharing so the scanner and the target app see the complete file. A
            // cancelled download was deleted above and is not shared.
            if (!isCancelled()) shareDownloadedFile(extractedFile);
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            reportProgress((Integer[]) values);
        }
    }
}
