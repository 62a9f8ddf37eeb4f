/*
 * Holds the per-slot lens memory entries of one projector. initSlots builds one LensMemorySlot per
 * slot the model reports, numbered from 1, and has to run before clearNames, clearPositions,
 * updateRegisterStatus, getSlot or clone, which all read the list without a null check;
 * getSlotCount alone treats a missing list as zero slots. clone copies each slot so the copy can
 * change apart from the source.
 */
package com.zennolor.controlpj.data.projectorinformation;

import com.zennolor.controlpj.data.modelinformation.ModelInfo;

import java.util.ArrayList;

/**
 * レンズメモリ情報リストを示すクラス
 *
 */
public class LensMemoryInfoList implements Cloneable {

	/** レンズメモリスロットリスト */
	private ArrayList<LensMemorySlot> slots = null;

	/** コンストラクタ */
	public LensMemoryInfoList() {
	}

	/**
	 * 名称クリア
	 */
	public void clearNames() {

		for (LensMemorySlot slot : this.slots) {
			slot.clearName();
		}
	}

	/**
	 * ポジション情報クリア
	 */
	public void clearPositions() {

		for (LensMemorySlot slot : this.slots) {
			slot.clearPositions();
		}
	}

	/**
	 * 登録状況更新
	 * @param modelInfo モデル情報
	 */
	public void updateRegisterStatus( ModelInfo modelInfo ) {

		for (LensMemorySlot slot : this.slots) {
			LensMemoryRegisterStatus registerStatus;
			// The status depends only on the model, not on the slot: UNREGISTERED when the model's
			// register query is valid, otherwise UNKNOWN, and any ALREADY state is overwritten.
			if ( modelInfo.getLensMemoryGetRegister().valid() ) {
				registerStatus = LensMemoryRegisterStatus.UNREGISTERED;
			} else {
				registerStatus = LensMemoryRegisterStatus.UNKNOWN;
			}

			slot.setRegisterStatus( registerStatus );
		}
	}

	/**
	 * 複製
	 */
	@Override
	public LensMemoryInfoList clone() {

		LensMemoryInfoList copyLensMemoryInfoList = null;
		try {
			// super.clone shares the slot list, so the list is rebuilt below from per-slot clones.
			copyLensMemoryInfoList = (LensMemoryInfoList)super.clone();
			ArrayList<LensMemorySlot> copySlots = new ArrayList<>();
			for (LensMemorySlot slot : copyLensMemoryInfoList.slots) {
				copySlots.add(slot.clone());
			}
			copyLensMemoryInfoList.slots = copySlots;
		}
		catch (CloneNotSupportedException e) {
			// ここを絶対に通過しないようするために、LensMemoryInfoListはCloneableを実装している。
		}

		return copyLensMemoryInfoList;
	}

	/**
	 * 指定されたスロットインデックスのスロットを取得する
	 * @return スロット
	 */
	public LensMemorySlot getSlot( int slotIndex ) {

		return this.slots.get(slotIndex);
	}

	/**
	 * スロット数 取得
	 * @return スロット数
	 */
	public int getSlotCount() {

		return this.slots == null ? 0 : this.slots.size();
	}

	/**
	 * スロットを初期化する
	 * @param modelInfo
	 */
	public void initSlots( ModelInfo modelInfo ) {

		this.slots = new ArrayList<LensMemorySlot>();
		// The slot count is the model's lens memory value; for a value of 3 this makes slots
		// numbered 1, 2 and 3 at indexes 0 to 2.
		for (int slotIndex = 0; slotIndex < modelInfo.getLensMemory().getValue(); slotIndex++) {

			// 新しいスロットを生成
			LensMemorySlot lensMemorySlot = new LensMemorySlot(slotIndex+1);

			// 登録状況を取得
			LensMemoryRegisterStatus registerStatus;
			if ( modelInfo.getLensMemoryGetRegister().valid() ) {
				registerStatus = LensMemoryRegisterStatus.UNREGISTERED;
			} else {
				registerStatus = LensMemoryRegisterStatus.UNKNOWN;
			}

			// スロットに登録情報を追加
			lensMemorySlot.setRegisterStatus( registerStatus );

			// スロットにアペンド
			this.slots.add(lensMemorySlot);
		}
	}
}
