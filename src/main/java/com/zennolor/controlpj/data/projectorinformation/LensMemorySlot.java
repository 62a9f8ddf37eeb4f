package com.zennolor.controlpj.data.projectorinformation;

/**
 * レンズメモリ情報リスト のスロットを示すクラス
 *
 */
public class LensMemorySlot implements Cloneable {

	/** スロット番号 */
	private int slotIndex = 0;

	/** 登録状況 */
	private LensMemoryRegisterStatus registerStatus = LensMemoryRegisterStatus.UNKNOWN;

	/** スロット名称 */
	private String name = null;

	/** 水平シフト */
	private Integer horizontalShift = null;

	/** 垂直シフト */
	private Integer verticalShift = null;

	/** フォーカス */
	private Integer focus = null;

	/** ズーム */
	private Integer zoom = null;

	/** コンストラクタ */
	public LensMemorySlot() {
	}

	/** コンストラクタ */
	public LensMemorySlot( int slotIndex ) {
		// initSlots passes the list position plus one, so slot numbers start at 1 while list
		// positions start at 0.
		this.slotIndex = slotIndex;
	}

	/**
	 * データがnullでないかを判断する
	 */
	private boolean hasValue(Object data) {

		// Null marks a value that was never read or was cleared.
		return data != null;
	}

	/**
	 * 名称クリア
	 */
	public void clearName() {

		// After clearing, getName returns NO_INFO, not null.
		this.name = null;
	}

	/**
	 * ポジション情報クリア
	 */
	public void clearPositions() {

		// Resets all four values to the unread state; the name and registration status are left as
		// they are.
		this.horizontalShift = null;
		this.verticalShift = null;
		this.focus = null;
		this.zoom = null;
	}

	/**
	 * 複製
	 */
	@Override
	public LensMemorySlot clone() {

		LensMemorySlot copyLensMemorySlot = null;
		try {
			// A shallow copy is enough because every field is an int, an enum, a String or an
			// Integer.
			copyLensMemorySlot = (LensMemorySlot)super.clone();
		}
		catch (CloneNotSupportedException e) {
			// ここを絶対に通過しないようするために、LensMemorySlotはCloneableを実装している。
		}

		return copyLensMemorySlot;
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
	 * スロット名称 取得
	 * @return スロット名称
	 */
	public String getName() {

		// Callers cannot tell an unset name from a stored "---".
		if ( false == this.hasValue(this.name) ) {
			return ProjectorInfo.NO_INFO;
		}

		return this.name;
	}

	/**
	 * 登録状況 取得
	 * @return 登録状況
	 */
	public LensMemoryRegisterStatus getRegisterStatus() {
		return this.registerStatus;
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
	public Integer getFocus() {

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
	 * スロット名称 設定
	 * @param name スロット名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 登録状況 設定
	 * @param registerStatus 登録状況
	 */
	public void setRegisterStatus(LensMemoryRegisterStatus registerStatus) {
		this.registerStatus = registerStatus;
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
