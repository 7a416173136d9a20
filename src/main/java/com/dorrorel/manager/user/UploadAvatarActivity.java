package com.dorrorel.manager.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.dorrorel.manager.R;
import com.dorrorel.manager.activity.BaseActivity;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.interfaces.HeadLayoutClkInterfaces;
import com.dorrorel.manager.tools.UploadPicUtils;
import com.dorrorel.manager.view.HeadLayout;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;

/**
 * 从相册或相机取一张图片并上传。extra type：1 菜品图片，2 餐厅logo，3 餐厅图片，4 执照（license：1 食品，2 餐厅）；
 * 上传成功后以结果码999返回 type、path（图片地址）、license
 */
public class UploadAvatarActivity extends BaseActivity {
    private static final int PICK_IMAGE = 1;
    private static final int TAKE_PHOTO = 2;
    private int type;
    private int license;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_avatar_activity);
        type = getIntent().getIntExtra("type", 1);
        license = getIntent().getIntExtra("license", 0);
        HeadLayout head = findViewById(R.id.head);
        head.setTitleWithLeft(getString(R.string.upload_image), R.string.back_font);
        head.setHeadClkListener(new HeadLayoutClkInterfaces() {
            @Override
            public void leftClkListener() {
                finish();
            }

            @Override
            public void RightConfirmClkListener() {

            }
        });
        findViewById(R.id.tv_gallery).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE));
        findViewById(R.id.tv_camera).setOnClickListener(v ->
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == PICK_IMAGE && data.getData() != null) {
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } else if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = bitmap == null ? null : new UploadPicUtils().setPicToView(bitmap);
        if (file == null) {
            showWarning(getString(R.string.unknown_error));
            return;
        }
        upload(file);
    }

    private void upload(File file) {
        loadingDialog.show();
        new AlmasHttp().postFile(GetUrl.uploadImageUrl(type), file, license, new AlmasHttp.Param(), new AlmasRequastCallback() {
            @Override
            public void onSuccess(final String resString) {
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(resString);
                        if (json.getInt("status") == 200) {
                            Intent intent = new Intent();
                            intent.putExtra("type", type);
                            intent.putExtra("path", json.getJSONObject("data").getString("path"));
                            intent.putExtra("license", license);
                            setResult(999, intent);
                            finish();
                        } else {
                            showWarning(json.optString("msg"));
                        }
                    } catch (Exception e) {
                        showWarning(getString(R.string.unknown_error));
                    }
                });
            }

            @Override
            public void onFailure(Exception e, final String msg) {
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    showWarning(msg);
                });
            }
        });
    }

    private void showWarning(String msg) {
        warningDialog.setContent(msg);
        warningDialog.show();
    }
}
