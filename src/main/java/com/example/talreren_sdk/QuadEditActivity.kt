package com.example.talreren_sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.example.talreren_sdk.MainActivity.Companion.mImageData
import com.example.talreren_sdk.MainActivity.Companion.mNormalizer
import com.example.talreren_sdk.MainActivity.Companion.mQuadResults
import com.talreren.dce.DCEDrawingLayer
import com.talreren.dce.DCEImageEditorView
import com.talreren.dce.DrawingItem
import com.talreren.dce.QuadDrawingItem
import com.talreren.ddn.DocumentNormalizerException
import com.talreren.ddn.NormalizedImageResult

/**
 * Crop page: shows mImageData with the quads of mQuadResults as editable items, normalizes the
 * image to the chosen quad into mNormalizedImageResult and opens ResultActivity with it.
 */
class QuadEditActivity : AppCompatActivity() {
    private lateinit var mEditorView: DCEImageEditorView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quad_edit)
        applyDefaultFontFaceToRootView(findViewById(android.R.id.content))
        val loc = localizedStrings.cropPage
        findViewById<Button>(R.id.back_button).text = loc.backButton
        findViewById<Button>(R.id.back_button).setOnClickListener { finish() }
        findViewById<Button>(R.id.confirm_button).text = loc.confirmButton
        findViewById<Button>(R.id.confirm_button).setOnClickListener { onConfirmBtnClick() }

        mEditorView = findViewById(R.id.image_editor_view)
        mEditorView.setOriginalImage(mImageData)
        mEditorView.getDrawingLayer(DCEDrawingLayer.DDN_LAYER_ID)
            .setDrawingItems(mQuadResults!!.mapTo(ArrayList<DrawingItem>()) { QuadDrawingItem(it.location) })
    }

    private fun onConfirmBtnClick() {
        // The selected item carries the user's edits; the layer's own items keep the detected quad,
        // which is used when nothing was selected.
        val item = mEditorView.selectedDrawingItem
            ?: mEditorView.getDrawingLayer(DCEDrawingLayer.DDN_LAYER_ID).drawingItems[0]
        try {
            mNormalizedImageResult = mNormalizer!!.normalize(mImageData, (item as QuadDrawingItem).quad)
        } catch (e: DocumentNormalizerException) {
            e.printStackTrace()
            return
        }
        val intent = Intent(this, ResultActivity::class.java).apply {
            putExtra("saveTo", getIntent().getStringExtra("saveTo"))
            putExtra("languageCode", getIntent().getStringExtra("languageCode"))
        }
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1 means ResultActivity saved the file: pass it up to the caller.
        if (requestCode == 1 && resultCode == Activity.RESULT_FIRST_USER) {
            setResult(resultCode)
            finish()
        }
    }

    companion object {
        /** Read by ResultActivity; overwritten on each confirm. */
        var mNormalizedImageResult: NormalizedImageResult? = null
    }
}
