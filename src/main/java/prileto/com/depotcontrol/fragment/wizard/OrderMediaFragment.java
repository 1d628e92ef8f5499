package prileto.com.depotcontrol.fragment.wizard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import prileto.com.depotcontrol.R;
import prileto.com.depotcontrol.T4SSMainFragment;
import prileto.com.depotcontrol.activity.DepotControlActivity;
import prileto.com.depotcontrol.adapter.ImageAdapter;
import prileto.com.depotcontrol.bean.DepotImages;
import prileto.com.depotcontrol.bean.Traffic;
import prileto.com.depotcontrol.global.T4SSGlobalValues;

/**
 * <p>
 * Logica para registrar imagenes o videos dañados en el embarque
 * </p>
 */
public class OrderMediaFragment extends T4SSMainFragment {

  /**
   * Media type codes accepted by getOutputMediaFile; any other value yields no file.
   */
  public static final int MEDIA_TYPE_VIDEO  = 2;
  public static final int MEDIA_TYPE_IMAGE  = 1;

  /*
   * ****************************************************************
   * FRAGMENT DECLARATIONS
   * *****************************************************************
   */
  private static final int    CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;
  /**
   * Used both as the folder name under the public Pictures directory and as the log tag.
   */
  private static final String IMAGE_DIRECTORY_NAME              = "depot control";
  private static final int    CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

  /**
   * Set just before the camera is launched and read again when its result arrives. It is null
   * until captureImage runs, and kept in the saved state for a fragment recreated meanwhile.
   */
  private Uri                 fileUri;                                // file url to store image
  private ImageAdapter        mImageAdapter;
  private RecyclerView        mRecyclerView;
  private RecyclerView.LayoutManager layoutManager;

  /**
   * Botón para avanzar al siguiente paso del wizard.
   */
  private Button                    mNextBtn;

  /**
   * Referencia del componente de la interfaz del wizard asociado con el caso para registrar el ingreso y la salida.
   */
  private DepotInOutWizardBar       depotInOutWizardBar;

  /**
   * Referencia al objeto administrado por esta clase.
   */
  private Traffic                   trafficInProgress;

  @Override
  public String getMyTag() {
    return OrderMediaFragment.class.getName();
  }

  @Override
  public Integer getToolbarTitle() {
    return R.string.app_name;
  }

  @Override
  protected Integer getFragmentLayout() {
    return R.layout.order_media_fragment;
  }

  /**
   * Back returns to the VIN step with the same traffic, so the stored image paths stay on it.
   */
  @Override
  public Boolean onBackPressed() {
    /** Instanciamos el nuevo fragmento a llamar. */
    T4SSMainFragment newFragment = new VinNumberRegistryFragment();
    final Bundle parameters;

    /** Transfer traffic data to the next fragment. */
    parameters = new Bundle();
    parameters.putSerializable(T4SSGlobalValues.TRAFFIC_IN_PROGRESS, trafficInProgress);

    ((DepotControlActivity) getActivity()).runMyFragment(newFragment, parameters);
    return true;
  }

  @Override
  protected void setViews(View view) {
    mNextBtn = (Button) view.findViewById(R.id.citation_media_next_btn);
    depotInOutWizardBar = ((DepotControlActivity) getActivity()).getDepotControlWizardBar();
    // This screen is step 4 of the wizard bar.
    depotInOutWizardBar.setStep(4);
    mRecyclerView = (RecyclerView) view.findViewById(R.id.cameraCaptureRecyclerView);
    // use a grid layout manager
    layoutManager = new GridLayoutManager(view.getContext(), 3);
    mRecyclerView.setLayoutManager(layoutManager);
    // set adapter
    mImageAdapter = new ImageAdapter();
    mRecyclerView.setHasFixedSize(true);
    // Every cell gets 5 px on each side, so neighbouring cells are 10 px apart and the outer cells
    // sit 5 px in from the grid edge.
    mRecyclerView.addItemDecoration(new SpacesItemDecoration(5));
    mRecyclerView.setAdapter(mImageAdapter);
    // A 1x1 blank bitmap takes a grid cell without a photo. Because fileUri is still null here, no
    // image entry is added to the traffic.
    addCapturedImage(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
    ((DepotControlActivity) getActivity()).showBackButton();
  }

  @Override
  protected void setViewsEvents() {
    Bitmap bitmap;

    if (getArguments() != null) {
      trafficInProgress = (Traffic) getArguments().getSerializable(T4SSGlobalValues.TRAFFIC_IN_PROGRESS);
      if (trafficInProgress != null && !trafficInProgress.getDepotImagesList().isEmpty()) {
        // bitmap factory
        BitmapFactory.Options options = new BitmapFactory.Options();

        // downsizing image as it throws OutOfMemory Exception
        // for larger
        // images
        options.inSampleSize = 8;
        // With inSampleSize 8 the decoder keeps one pixel in eight along each side. For example, a
        // 4000x3000 photo decodes to 500x375, which is 1/64 of the memory. Stored paths are
        // decoded again so the grid shows images captured on an earlier visit.
        for (DepotImages image : trafficInProgress.getDepotImagesList()) {
          bitmap = BitmapFactory.decodeFile(image.getImagePath(), options);
          mImageAdapter.addImage(bitmap);
        }
      }
    }

    mNextBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        /** Instanciamos el nuevo fragmento a llamar. */
        T4SSMainFragment newFragment = new SummaryFragment();
        final Bundle parameters;

        /** Transfer traffic data to the next fragment. */
        parameters = new Bundle();
        parameters.putSerializable(T4SSGlobalValues.TRAFFIC_IN_PROGRESS, trafficInProgress);

        ((DepotControlActivity) getActivity()).runMyFragment(newFragment, parameters);
      }
    });

    mImageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Only a click on the last cell starts a capture; clicks on other cells do nothing.
        if (position == mImageAdapter.getItemCount() - 1)
          captureImage();
      }
    });
  }

  @Override
  protected boolean onKeyDown(int keyCode, KeyEvent event) {
    return true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("FILE_URI", fileUri);
  }

  /**
   * Runs after setViews, so the blank cell added there is not taken for the restored capture.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (savedInstanceState != null) {
      fileUri = savedInstanceState.getParcelable("FILE_URI");
    }
  }

  @Override
  public void clearAllViewComponents() {
  }

  /**
   * Capturing Camera Image will lauch camera app requrest image capture
   */
  public void captureImage() {
    // With EXTRA_OUTPUT the camera writes the full-size picture to fileUri, so the result is read
    // from that file rather than from the returned intent.
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
    // Without a file for the picture no capture is started.
    if (fileUri == null) {
      Toast.makeText(getActivity().getApplicationContext(), R.string.sorry_image_not_captured, Toast.LENGTH_SHORT)
          .show();
      return;
    }

    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

    // start the image capture Intent
    startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only the image request code is handled; any other code, including the video one, is ignored.
    switch (requestCode) {
      case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
        if (resultCode == getActivity().RESULT_OK) {
          // successfully captured the image
          createBitmap();
        } else if (resultCode == getActivity().RESULT_CANCELED) {

          // user cancelled Image capture
          Toast.makeText(getActivity().getApplicationContext(), R.string.user_cancelled_image_capture,
              Toast.LENGTH_SHORT).show();

        } else {
          // failed to capture image
          Toast.makeText(getActivity().getApplicationContext(), R.string.sorry_image_not_captured, Toast.LENGTH_SHORT)
              .show();
        }
        break;
    }

  }

  /*
   * Creating bitmap from captured image
   */
  private void createBitmap() {
    Bitmap b = null;

    // The catch covers a null fileUri, such as a result arriving when no capture was started from
    // this instance. The image is then not added.
    try {
      // bitmap factory
      BitmapFactory.Options options = new BitmapFactory.Options();

      // downsizing image as it throws OutOfMemory Exception for larger
      // images
      options.inSampleSize = 8;

      // Turn path into a Bitmap
      b = BitmapFactory.decodeFile(fileUri.getPath(), options);

      /*
       * Adds the bitmap created above to the image grid
       */
      addCapturedImage(b);

    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  private void addCapturedImage(Bitmap b) {
    DepotImages depotImages;

    // A path is stored only for a real capture, so the traffic's list holds the photos taken and
    // not the blank cell.
    if (trafficInProgress != null && fileUri != null) {
      depotImages = new DepotImages();
      depotImages.setTrafficId("0");
      depotImages.setImagePath(fileUri.getPath());
      trafficInProgress.getDepotImagesList().add(depotImages);
    }
    mImageAdapter.addImage(b);
  }

  /**
   * Creating file uri to store image/video
   */
  public Uri getOutputMediaFileUri(int type) {
    // null when no file can be made, as when the storage folder cannot be created
    File mediaFile = getOutputMediaFile(type);
    return mediaFile == null ? null : Uri.fromFile(mediaFile);
  }

  /**
   * returning image / video
   */
  private static File getOutputMediaFile(int type) {
    File mediaStorageDir;
    String timeStamp;
    File mediaFile = null;

    // External sdcard location
    mediaStorageDir = new File(Environment
        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

    // Create the storage directory if it does not exist
    if (!mediaStorageDir.exists()) {
      // If the directory cannot be created, no file is returned.
      if (!mediaStorageDir.mkdirs()) {
        Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
        return mediaFile;
      }
    }

    // Create a media file name
    timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    // Names have one-second resolution, so two captures within the same second get the same file
    // name.
    if (type == MEDIA_TYPE_IMAGE) {
      mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp
          + ".jpg");
    } else if (type == MEDIA_TYPE_VIDEO) {
      mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp
          + ".mp4");
    } else {
      return null;
    }
    return mediaFile;
  }

  public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private
    int space;

    public SpacesItemDecoration(int space) {
      this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      outRect.left = space;
      outRect.right = space;
      outRect.bottom = space;
      outRect.top = space;
    }
  }
}
