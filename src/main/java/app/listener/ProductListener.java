/*
 * Single-method callback that receives products as a list of LabelValue entries.
 */
package app.listener;

import account.LabelValue;

import java.util.List;

public interface ProductListener {
	void onProducts(List<LabelValue> products);
}
