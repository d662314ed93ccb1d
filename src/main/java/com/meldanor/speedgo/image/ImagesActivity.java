/*
 * Shows a three-column grid of device images with a camera tile at index 0, lets the user select
 * up to nine images, and returns the selection as ImageModel objects. The grid is set up only once
 * the permission callback fires, and it runs in this order: create the lists, load the MediaStore
 * paths newest first, build the adapter, then insert the camera tile. Tapping a tile other than
 * index 0 toggles its isSelected flag and updates the title and the add button. A photo taken with
 * the camera is inserted at index 1 and selected. Pressing add returns every tile whose isSelected
 * is true under the "images" extra.
 */
package com.meldanor.speedgo.image;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.AppActivity;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.utils.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImagesActivity extends AppActivity implements View.OnClickListener {

    public static final int STORAGE_PERMISSION = 100;
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int PICK_IMAGES = 2;
    /**
     * Number of tiles currently switched on through toggleSelection; it drives both the nine-image
     * cap and the title text.
     */
    private int countSelected;
    private TextView text_view_title;
    private TextView text_view_add;

    RecyclerView imageRecyclerView;
    ImageAdapter imageAdapter;
    ArrayList<ImageModel> imageList;
    /**
     * Paths added through addImage, selectImage and checkImage, kept beside the tiles' isSelected
     * flags; getSelected does not read it.
     */
    ArrayList<String> selectedImageList;
    String mCurrentPhotoPath;
    File photoFile;
    File image;
    /**
     * Only the file path column is requested, from the MediaStore and from picked content URIs
     * alike.
     */
    String[] projection = {MediaStore.MediaColumns.DATA};
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ImageButton image_button_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        // The lists and the grid are created only inside this callback, so imageList and
        // imageAdapter stay null until it runs; the granted results are not inspected.
        verifyPermissions(permissions, new PermissionUtil.OnRequestPermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(String[] grantResults) {
                init();
                getAllImages();
                setImageList();
            }
        });

        image_button_left = findViewById(R.id.image_button_left);
        text_view_title = findViewById(R.id.text_view_title);
        text_view_add = findViewById(R.id.text_view_add);

        image_button_left.setOnClickListener(this);
        text_view_add.setOnClickListener(this);
    }

    public void init() {
        imageRecyclerView = findViewById(R.id.recycler_view);
        selectedImageList = new ArrayList<>();
        imageList = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_left:
                finish();
                break;
            case R.id.text_view_add:
                sendIntent();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageAdapter != null) {
            imageAdapter.setOnItemClickListener(null);
        }
    }

    private void sendIntent() {
        Intent intent = new Intent();
        // ImageModel is Parcelable, so the whole selected list can travel in the result intent.
        intent.putParcelableArrayListExtra("images", getSelected());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Tiles are collected in grid order. The camera tile is created unselected, and a tap on it
     * never reaches toggleSelection, so it is never part of the result.
     */
    private ArrayList<ImageModel> getSelected() {
        ArrayList<ImageModel> images = new ArrayList<>();
        int size = imageList.size();
        for (int i = 0; i < size; i++) {
            if(imageList.get(i).isSelected){
                images.add(imageList.get(i));
            }
        }

        return images;
    }

    public void setImageList() {
        // 3 columns; index 0 will be the camera tile that setImagePickerList inserts.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        imageAdapter = new ImageAdapter(getApplicationContext(), imageList);
        imageRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View view) {
                // Position 0 is always the camera tile, because setImagePickerList puts it at the
                // head after the images have loaded.
                if (pos == 0) {
                    takePicture();
                } else {
                    try {
                        toggleSelection(pos);
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        setImagePickerList();
    }

    private void toggleSelection(int pos) {
        // At most 9 images can be selected; deselecting is still allowed
        if (countSelected >= 9 && !imageList.get(pos).isSelected) {
            return;
        }

        //Change selected state for this image only
        imageList.get(pos).isSelected = !imageList.get(pos).isSelected;

        if (imageList.get(pos).isSelected) {
            countSelected++;
        } else {
            countSelected--;
        }

        if (countSelected == 0) {
            text_view_title.setText("사진 선택");
            text_view_add.setVisibility(View.GONE);
        } else {
            text_view_title.setText(countSelected + " 선택됨");
            text_view_add.setVisibility(View.VISIBLE);
        }

        imageAdapter.notifyDataSetChanged();
    }


    /**
     * Runs after getAllImages, so the placeholder shifts every loaded image up by one position.
     */
    public void setImagePickerList() {
        ImageModel imageModel = new ImageModel(0, "", "", false);
        imageList.add(0, imageModel);
        imageAdapter.notifyDataSetChanged();
    }

    public void getAllImages() {
        // Clears the list first, so a reload does not duplicate entries; each tile gets id 0 and
        // an empty name, and only its path is filled.
        imageList.clear();
        // Sorting by "_id DESC" lists the most recently added images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id DESC");

        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(projection[0]));
            ImageModel imageModel = new ImageModel(0, "", "", false);
            imageModel.path = (path);
            imageList.add(imageModel);
        }

        cursor.close();
    }


    public void takePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFile = createImageFile();
        if (photoFile != null) {
            // The file is shared with the camera app through a content URI from the FileProvider
            // with this authority.
            Uri photoUri = FileProvider.getUriForFile(getCurrContext(), "com.meldanor.speedgo.provider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            takePictureIntent.putExtra("orientation", 0);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Opens the system content picker for images with multiple selection allowed; the result
     * arrives in the PICK_IMAGES branch of onActivityResult.
     */
    public void getPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, PICK_IMAGES);
    }

    /**
     * Adds a path at most once: if it is already in selectedImageList, nothing changes.
     */
    public void selectImage(int position) {
        if (!selectedImageList.contains(imageList.get(position).path)) {
            imageList.get(position).isSelected = true;
            selectedImageList.add(0, imageList.get(position).path);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the tile's flag and removes the matching path from selectedImageList; a tile with an
     * empty path is left as it is.
     */
    public void unSelectImage(int position) {
        for (int i = 0; i < selectedImageList.size(); i++) {
            if (!TextUtils.isEmpty(imageList.get(position).path) && selectedImageList.get(i).equals(imageList.get(position).path)) {
                imageList.get(position).isSelected = false;
                selectedImageList.remove(i);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null when the file cannot be created, and takePicture then starts no camera.
     */
    public File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        try {
            // createTempFile puts generated characters between the prefix and ".jpg", so two files
            // made in the same second still get distinct names.
            image = File.createTempFile(imageFileName, /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The "file:" prefix is stripped again in onActivityResult before the path is added to the
        // grid.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();

        return image;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                if (mCurrentPhotoPath != null) {
                    SingleMediaScanner singleMediaScanner = new SingleMediaScanner(this, photoFile);
                    // The photo is inserted unselected at index 1 and then toggled, so it is
                    // counted in countSelected and the title updates, for example from "2 선택됨" to
                    // "3 선택됨".
                    String filePath = mCurrentPhotoPath.replace("file:", "");
                    addImage(filePath, 1);
                    toggleSelection(1);
                }
            } else if (requestCode == PICK_IMAGES) {
                // Several picks arrive as ClipData, and a single pick arrives through getData.
                if (data.getClipData() != null) {
                    ClipData mClipData = data.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri uri = item.getUri();
                        getImageFilePath(uri);
                    }
                } else if (data.getData() != null) {
                    Uri mImageUri = data.getData();
                    getImageFilePath(mImageUri);
                }
            }
        }
    }

    public void getImageFilePath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, projection, null, null, "_id DESC");
        if (null != cursor) {
            while (cursor.moveToNext()) {
                String imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                if (imagePath != null) {
                    checkImage(imagePath);
                } else {
                    // When the provider gives no file path, the URI string itself is used as the
                    // tile's path.
                    checkImage(String.valueOf(uri));
                }
            }
        }
    }

    public void checkImage(String path) {
        if (!selectedImageList.contains(path)) {
            for (int i = 0; i < imageList.size(); i++) {
                if ((TextUtils.isEmpty(imageList.get(i).path)) && (imageList.get(i).path.equalsIgnoreCase(path)))
                    imageList.remove(i);
            }
            // Picked images are inserted at index 1 already selected.
            addImage(path, 0);
        }
    }

    public void addImage(String path, int position) {
        ImageModel imageModel = new ImageModel(0, "", "", true);
        imageModel.path = path;

        // The position argument only sets the selection flag: 1 adds the tile unselected, any
        // other value adds it selected. The tile always goes to index 1, just after the camera
        // tile.
        if (position == 1)
            imageModel.isSelected = false;
        else imageModel.isSelected = true;

        imageList.add(1, imageModel);
        // The path is recorded here whether or not the tile was added selected.
        selectedImageList.add(0, path);
        imageAdapter.notifyDataSetChanged();
    }

}
