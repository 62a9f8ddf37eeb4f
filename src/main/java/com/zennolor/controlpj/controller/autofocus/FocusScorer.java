/*
 * Scores image sharpness as the mean squared Laplacian over a fixed region. The frame is cropped,
 * converted to grayscale, bilateral-filtered and Laplacian-filtered, then its squared sum is
 * divided by the region's pixel count. setRegion must run before computeSharpness, which reads the
 * region it stores.
 */
package com.zennolor.controlpj.controller.autofocus;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * フォーカス度を評価するクラスです。
 */
public class FocusScorer {

	/**
	 * コンストラクタ
	 */
	public FocusScorer() {
	}
	
	/**
	 * Region in rotated image coordinates; null until setRegion is called. For example, a view
	 * rect with left 10, top 20, width 100 and height 50 in a 480-pixel-high view becomes x=410,
	 * y=10, width=50, height=100.
	 */
	private org.opencv.core.Rect Rect_imgProc=null;
	
	/**
	 * 画像のフォーカス度を評価します。
	 * @param image 画像
	 * @return フォーカス度
	 */
	public double computeSharpness(Bitmap image) {
		
		Mat mat_result = new Mat(image.getWidth(), image.getHeight(), CvType.CV_32F);
		Utils.bitmapToMat(image, mat_result);
		Mat mat_ROI = new Mat();

		// ROI
		mat_ROI = mat_result.submat(new org.opencv.core.Rect(Rect_imgProc.x, Rect_imgProc.y, Rect_imgProc.width, Rect_imgProc.height));

		// 評価用グレー変換
		Imgproc.cvtColor(mat_ROI, mat_result, Imgproc.COLOR_BGR2GRAY);

		// 最終評価値変数
		double dTmp=0;

		// 平滑化
		Imgproc.bilateralFilter(mat_result,mat_ROI, -1,6, 6);

		// ラプラシアン
		Imgproc.Laplacian(mat_ROI,mat_result,CvType.CV_32F,3, 1, 0, Core.BORDER_DEFAULT);

		// 2乗和
		dTmp = mat_result.dot(mat_result);
		
		// 評価領域の画素数で割る
		dTmp = dTmp/(Rect_imgProc.width*Rect_imgProc.height);

		mat_result.release();
		mat_ROI.release();
		
		// For a 50x100 region whose squared Laplacian sum is 250000, the result is 250000/5000 =
		// 50. Larger values mean more edge contrast.
		return dTmp;
	}

	/**
	 * 評価領域を設定します。
	 * @param rect 評価領域
	 * @param viewHeightInPx ビューの高さ
	 */
	public void setRegion(Rect rect, int viewHeightInPx) {

		// 縦横を入れ替えた画像座標に変換
		this.Rect_imgProc = new org.opencv.core.Rect(viewHeightInPx - (rect.top + rect.height()), rect.left, rect.height(), rect.width());
	}
}
