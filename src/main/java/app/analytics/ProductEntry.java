/*
 * Holder for a product's name, description, numeric code and string extras, all public and
 * mutable.
 */
package app.analytics;

import java.util.Map;

public final class ProductEntry {
	public String description;
	public Map<String, String> extras;
	public String name;
	public int code;

	public ProductEntry() {
	}
}
