package com.zennolor.controlpj.controller.autofocus.search;

/**
 * フォーカスの計算ユーティリティー
 */
public final class FocusMath {

	/**
	 * 直線展開を行います。
	 * @param data 座標
	 * @return 座標xにおける傾き
	 */
	public static double slope( double[] data ) {
		
		// An empty array gives NaN; a single value also gives NaN, since 0/0.
		if( data.length == 0 ) {
			return Double.NaN;
		}
		
		double dSumXY = 0;
		double dSumX = 0;
		double dSumY = 0;
		double dSumX2 = 0;
		for( int i=0; i<data.length; ++i ) {
			// x is the array index, so the result is the least-squares slope of the values per
			// step.
			dSumXY += ( data[i] * i );
			dSumX  += i;
			dSumY  += data[i];
			dSumX2 += ( (double) i * i );
		}
		
		// （nΣxy−ΣxΣy） / （nΣx2−(Σx)2）
		double a = data.length;
		double b = dSumX;
		double c = dSumY;
		double d = dSumXY;
		double e = dSumX2;
		// Example: {1, 3, 5} gives n 3, Σx 3, Σy 9, Σxy 13, Σx² 5, so (39 - 27) / (15 - 9) = 2.
		double result = ( a*d - c*b ) / ( a*e - b*b );
		return result;
	}
	
	
	/**
	 * 最小値と最大値の間を按分する
	 * @param a 最小値
	 * @param b 最大値
	 * @param t 割合
	 * @return 座標
	 */
	public static double lerp(double a, double b, double t) {
		// t 1 gives a and t 0 gives b. Example: lerp(2, 10, 0.25) = 0.5 + 7.5 = 8.
		return ((a * t) + (b * (1.0-t)));
	}
}
