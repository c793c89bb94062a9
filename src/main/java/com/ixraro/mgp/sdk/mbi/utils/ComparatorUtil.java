/*
 * Orders payment method items by their integer sort value, smallest first, for use with standard
 * sorting calls.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import com.ixraro.mgp.sdk.mbi.entity.PaymentWayItem;

import java.util.Comparator;

public class ComparatorUtil implements Comparator<Object> {

	@Override
	public int compare(Object paymentItem1, Object paymentItem2) {

		PaymentWayItem itemSort1 = (PaymentWayItem) paymentItem1;
		PaymentWayItem itemSort2 = (PaymentWayItem) paymentItem2;
		
		// Items with sort 3 and 5 give 3 - 5 = -2, placing the first item earlier; any argument
		// that is not a PaymentWayItem throws ClassCastException.
		return itemSort1.getSort() - itemSort2.getSort();
			
	}

}
