package com.zennolor.controlpj.data.projectorinformation;

/**
 * レンズポジション情報クラス
 *
 */
public class LensPosition implements Cloneable {

	/** 水平シフト */
	private Integer horizontalShift = null;

	/** 垂直シフト */
	private Integer verticalShift = null;

	/** フォーカス */
	private Integer focus = null;

	/** ズーム */
	private Integer zoom = null;

	/**
	 * データがnullでないかを判断する
	 */
	private boolean hasValue(Object data) {

		// Null marks a value that was never read or was cleared. Every getter then returns null.
		return data != null;
	}

	/**
	 * ポジション情報クリア
	 */
	public void clear() {

		// Resets all four values to the unread state at once.
		this.horizontalShift = null;
		this.verticalShift = null;
		this.focus = null;
		this.zoom = null;
	}

	/**
	 * 複製
	 */
	@Override
	public LensPosition clone() {

		LensPosition copyLensPosition = null;
		try {
			// A shallow copy is enough because all four fields are Integer values, which are
			// immutable.
			copyLensPosition = (LensPosition)super.clone();
		}
		catch (CloneNotSupportedException e) {
			// ここを絶対に通過しないようするために、LensPositionはCloneableを実装している。
		}

		return copyLensPosition;
	}

	/**
	 * ズーム 取得
	 * @return ズーム
	 */
	public Integer getZoom() {

		if ( false == this.hasValue(this.zoom) ) {
			return null;
		}

		return this.zoom;
	}

	/**
	 * 垂直シフト 取得
	 * @return 垂直シフト
	 */
	public Integer getVerticalShift() {

		if ( false == this.hasValue(this.verticalShift) ) {
			return null;
		}

		return this.verticalShift;
	}

	/**
	 * 水平シフト 取得
	 * @return 水平シフト
	 */
	public Integer getHorizontalShift() {

		if ( false == this.hasValue(this.horizontalShift) ) {
			return null;
		}

		return this.horizontalShift;
	}

	/**
	 * フォーカス 取得
	 * @return フォーカス
	 */
	public Integer getFocusPosition() {

		if ( false == this.hasValue(this.focus) ) {
			return null;
		}

		return this.focus;
	}

	/**
	 * ズーム 設定
	 * @param zoom ズーム
	 */
	public void setZoom(Integer zoom) {
		this.zoom = zoom;
	}

	/**
	 * 垂直シフト 設定
	 * @param verticalShift 垂直シフト
	 */
	public void setVerticalShift(Integer verticalShift) {
		this.verticalShift = verticalShift;
	}

	/**
	 * 水平シフト 設定
	 * @param horizontalShift 水平シフト
	 */
	public void setHorizontalShift(Integer horizontalShift) {
		this.horizontalShift = horizontalShift;
	}

	/**
	 * フォーカス 設定
	 * @param focus フォーカス
	 */
	public void setFocus(Integer focus) {
		this.focus = focus;
	}
}
