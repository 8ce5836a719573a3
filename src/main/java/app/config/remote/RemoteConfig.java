/*
 * Loads a JSON configuration into lists of modules, groups and rules. The JSON text comes either
 * from a bundled asset or from an element's text in an XML file under the app's files directory.
 * load tries the asset first and keeps it only when its enabled flag is set, then tries the
 * XML-stored text, and finally falls back to the asset config even when disabled. fromJson builds
 * an instance and runs parseJson, which refills the three lists through parseGroups, parseModules
 * and parseRules, each delegating to a nested class's parse. Read and parse errors are caught, so
 * callers see null or partial results rather than exceptions.
 */
package app.config.remote;

import android.content.Context;
import android.text.TextUtils;

import app.quaviren.JsonFields;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RemoteConfig {
	public final ModuleList modules = new ModuleList();
	public final GroupList groups = new GroupList();
	public final RuleList rules = new RuleList();
	/**
	 * Set only by fromJson, and only after parsing succeeded, so any instance it returns carries
	 * the JSON it came from.
	 */
	public String source;
	/**
	 * Stays false unless parseJson finds the flag key and reads the integer 1.
	 */
	public boolean enabled = false;

	public RemoteConfig() {
		// The decoded result is discarded and no field is touched.
		StringDecoder2.decode(new byte[]{}, 56);
	}

	public static String readXmlConfig(Context context) {
		// Resolves a file inside the app's private files directory.
		String destPath = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 221);
		File file = new File(destPath);
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		String config = null;
		try {
			InputStream is = new FileInputStream(file);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(is);
			// getElementsByTagName searches all descendants of the root and item(0) takes the
			// first match; it yields null when nothing matches, leaving config null.
			Element item = (Element) doc.getDocumentElement().getElementsByTagName(StringDecoder.decode(new byte[]{}, 33)).item(0);
			if (item != null) {
				config = item.getTextContent();
			}
		} catch (Exception e) {
		}
		return config;
	}

	public static String readAssetConfig(Context context) {
		String name = StringDecoder.decode(new byte[]{}, 205);
		try {
			boolean asset_file = false;
			// Only the asset root is listed and the name must match exactly, so a file in an asset
			// subfolder is not found.
			String[] list = context.getAssets().list("");
			if (list != null)
				for (String item : list) {
					if (item.equals(name)) {
						asset_file = true;
						break;
					}
				}
			if (asset_file) {
				InputStream is = context.getAssets().open(name);
				// The buffer is sized from available() and filled by a single read.
				byte[] buffer = new byte[is.available()];
				is.read(buffer);
				is.close();
				return new String(buffer, StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached when the asset is absent or reading failed.
		return null;
	}

	public static RemoteConfig fromJson(String config) {
		// Null or empty input returns null without attempting to parse.
		if (TextUtils.isEmpty(config)) {
			return null;
		}
		RemoteConfig remoteConfig = new RemoteConfig();
		if (remoteConfig.parseJson(config)) {
			remoteConfig.source = config;
			return remoteConfig;
		}
		return null;
	}

	// Prefers an enabled asset config, then the stored XML config, then the asset config as it is.
	public static RemoteConfig load(Context context) {
		// Example: an asset with the flag set to 1 wins even when XML text exists; with 0 it is
		// returned only if the XML text is missing or fails parseJson; if both fail the result is
		// null.
		RemoteConfig assetConfig = fromJson(readAssetConfig(context));
		if (assetConfig != null && assetConfig.enabled) {
			return assetConfig;
		}
		RemoteConfig remoteConfig = fromJson(readXmlConfig(context));
		if (remoteConfig != null) {
			return remoteConfig;
		}
		return assetConfig;
	}

	// Valid only when groups, modules and rules were all present and non-empty.
	public final boolean parseJson(String jsonConfig) {
		JSONArray groups;
		JSONArray modules;
		JSONArray rules;
		boolean isGroups = false;
		boolean isModels = false;
		boolean isRules = false;
		// A JSONException skips the remaining keys but keeps flags already set, so an error after
		// all three arrays were parsed still returns true.
		try {
			JSONObject jObject = new JSONObject(jsonConfig);
			// getJSONArray throws when the value is not an array, which jumps to the catch and
			// leaves later flags false.
			if (jObject.has(StringDecoder2.decode(new byte[]{}, 176))) {
				groups = jObject.getJSONArray(StringDecoder.decode(new byte[]{}, 18));
				isGroups = parseGroups(groups);
			}
			if (jObject.has(StringDecoder.decode(new byte[]{}, 242))) {
				modules = jObject.getJSONArray(StringDecoder2.decode(new byte[]{}, 32));
				isModels = parseModules(modules);
			}
			if (jObject.has(StringDecoder.decode(new byte[]{}, 44))) {
				rules = jObject.getJSONArray(StringDecoder2.decode(new byte[]{}, 195));
				isRules = parseRules(rules);
			}
			if (jObject.has(StringDecoder2.decode(new byte[]{}, 124))) {
				// Any integer other than 1, such as 0 or 2, gives false.
				this.enabled = jObject.getInt(StringDecoder2.decode(new byte[]{}, 41)) == 1;
			}
			if (jObject.has(StringDecoder.decode(new byte[]{}, 233))) {
				// These values are read and dropped; a missing or unconvertible value only logs an
				// exception.
				jObject.getString(StringDecoder2.decode(new byte[]{}, 155));
			}
			if (jObject.has(StringDecoder.decode(new byte[]{}, 150))) {
				jObject.getString(StringDecoder2.decode(new byte[]{}, 77));
			}
			if (jObject.has(StringDecoder.decode(new byte[]{}, 112))) {
				jObject.getString(StringDecoder2.decode(new byte[]{}, 211));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Validity depends on each array being non-empty, not on any element parsing; two group
		// objects that both fail Group.parse still count as present.
		if (!isGroups || !isModels || !isRules) {
			return false;
		}
		return true;
	}

	public final boolean parseGroups(JSONArray groups) {
		// Clearing first makes a repeated call replace the list instead of appending to it.
		this.groups.clear();
		for (int i = 0; i < groups.length(); ++i) {
			try {
				// A non-object element throws here and only that element is skipped.
				JSONObject groupJson = groups.getJSONObject(i);
				Group group = new Group();
				if (group.parse(groupJson)) {
					this.groups.add(group);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The result reflects the input length, not how many groups were kept.
		return groups.length() > 0;
	}

	public String getSource() {
		return this.source;
	}

	public final boolean parseModules(JSONArray modules) {
		this.modules.clear();
		for (int i = 0; i < modules.length(); ++i) {
			try {
				JSONObject moduleJson = modules.getJSONObject(i);
				Module module = new Module();
				// Module.parse returns true on every path it completes, so each object element is
				// kept.
				if (module.parse(moduleJson)) {
					this.modules.add(module);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return modules.length() > 0;
	}

	public Item findItem(String groupName, String key) {
		// No groups, or a null or empty group name or key, yields null.
		if (this.groups.size() > 0 && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(key)) {
			for (int i = 0; i < this.groups.size(); i++) {
				// Names are compared after lowercasing, and the loop stops at the first matching
				// group.
				if (this.groups.get(i) != null && Group.getName(this.groups.get(i)).toLowerCase().equals(groupName.toLowerCase())) {
					// Only that first group is searched; a later group with the same name is never
					// consulted, so a miss here returns null.
					return this.groups.get(i).findItem(key);
				}
			}
		}
		return null;
	}

	public final boolean parseRules(JSONArray rules) {
		this.rules.clear();
		for (int i = 0; i < rules.length(); ++i) {
			try {
				JSONObject ruleJson = rules.getJSONObject(i);
				Rule rule = new Rule();
				// Rule.parse returns true on every path it completes, so each object element is
				// added.
				if (rule.parse(ruleJson)) {
					this.rules.add(rule);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rules.length() > 0;
	}

	public static class Module {
		/**
		 * Holds the fixed fields as strings plus every extra; extras are put last, so an extra
		 * whose name equals a fixed key overwrites that entry.
		 */
		public final HashMap<String, String> params = new HashMap<>();
		public String value;
		public String title;
		public String key;
		public HashMap<String, String> extras = null;
		public String[] tags = null;
		public int weight;

		public boolean parse(JSONObject object) {
			this.key = JsonFields.getStringOr(object, StringDecoder2.decode(new byte[]{}, 49), "");
			this.value = JsonFields.getStringOr(object, StringDecoder2.decode(new byte[]{}, 86), "");
			this.title = JsonFields.getStringOr(object, StringDecoder2.decode(new byte[]{}, 10), "");
			// Weight defaults to 100 when absent.
			this.weight = JsonFields.getIntOr(object, StringDecoder2.decode(new byte[]{}, 41), 100);
			String tagsStrings = JsonFields.getStringOr(object, StringDecoder2.decode(new byte[]{}, 211), "");
			if (!TextUtils.isEmpty(tagsStrings)) {
				// split treats its argument as a regular expression.
				this.tags = tagsStrings.split(StringDecoder2.decode(new byte[]{}, 252));
			}
            this.params.put(StringDecoder.decode(new byte[]{}, 79), this.key);
            this.params.put(StringDecoder.decode(new byte[]{}, 97), this.value);
            this.params.put(StringDecoder.decode(new byte[]{}, 23), this.title);
            // Weight is stored as decimal text, e.g. 100 becomes "100".
            this.params.put(StringDecoder2.decode(new byte[]{}, 95), this.weight + "");
			String tagString = "";
			if (this.tags != null) {
				for (String tag : this.tags) {
					tagString += tag;
					tagString += StringDecoder.decode(new byte[]{}, 170);
				}
				// Each tag was followed by the separator and exactly one trailing character is
				// cut, e.g. tags a and b become a, separator, b.
				tagString = tagString.substring(0, tagString.length() - 1);
                this.params.put(StringDecoder.decode(new byte[]{}, 106), tagString);
			}
			if (object.has(StringDecoder2.decode(new byte[]{}, 153))) {
				try {
					// Created whenever the key exists, so extras is non-null but may be empty if
					// reading fails; it stays null when the key is absent.
					this.extras = new HashMap<>();
					JSONObject extraObj = object.getJSONObject(StringDecoder2.decode(new byte[]{}, 97));
					JSONArray names = extraObj.names();
					if (names != null) {
						for (int i = 0; i < names.length(); i++) {
							this.extras.put(names.getString(i), extraObj.getString(names.getString(i)));
							this.params.put(names.getString(i), extraObj.getString(names.getString(i)));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return true;
		}
	}

	public static class Group {
		public final ArrayList<Item> items = new ArrayList<>();
		public String name;

		public static String getName(Group group) {
            return group.name;
		}

		public boolean parse(JSONObject groupJson) {
            // The name is set before items are parsed because parseItems copies it into each Item.
            this.name = JsonFields.getStringOr(groupJson, StringDecoder.decode(new byte[]{}, 224), "");
			JsonFields.getStringOr(groupJson, StringDecoder2.decode(new byte[]{}, 129), "");
			JsonFields.getStringOr(groupJson, StringDecoder2.decode(new byte[]{}, 121), "");
			// A group is valid only when the items key exists; if reading that array fails it
			// still returns true with no items.
			if (groupJson.has(StringDecoder.decode(new byte[]{}, 68))) {
				try {
					this.parseItems(groupJson.getJSONArray(StringDecoder2.decode(new byte[]{}, 192)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Appends without clearing, so calling it twice duplicates items.
		 */
		public void parseItems(JSONArray jsonArray) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject itemJ = jsonArray.getJSONObject(i);
					Item item = new Item();
                    Item.setGroupName(item, this.name);
					if (item.parse(itemJ))
						this.items.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		public Item findItem(String key) {
			if (this.items.size() > 0) {
				for (int i = 0; i < this.items.size(); i++) {
					Item item = this.items.get(i);
                    // Case-insensitive; the first item whose name matches is returned.
                    if (Item.getName(item).equalsIgnoreCase(key))
						return item;
				}
			}
			return null;
		}
	}

	public static class Item {
		public String name;
		public String value;
		public String title;
		public String group;
		public int priority;

		/**
		 * Returns the name it was given; the caller here ignores it.
		 */
		public static String setGroupName(Item item, String name) {
            item.group = name;
            return name;
		}

		public static String getName(Item item) {
            return item.name;
		}

		public String getValue() {
			return this.value;
		}

		public String getName() {
			return this.name;
		}

		public boolean parse(JSONObject object) {
            this.name = JsonFields.getStringOr(object, StringDecoder2.decode(new byte[]{}, 224), "");
            this.value = JsonFields.getStringOr(object, StringDecoder.decode(new byte[]{}, 194), "");
			JsonFields.getStringOr(object, StringDecoder2.decode(new byte[]{}, 63), "");
            this.title = JsonFields.getStringOr(object, StringDecoder.decode(new byte[]{}, 40), "");
			JsonFields.getIntOr(object, StringDecoder2.decode(new byte[]{}, 205), -1);
            // Priority defaults to -1 when absent.
            this.priority = JsonFields.getIntOr(object, StringDecoder.decode(new byte[]{}, 69), -1);
			return true;
		}

		public int getPriority() {
			return this.priority;
		}

		public String getGroup() {
			return this.group;
		}

		public String getTitle() {
			return this.title;
		}
	}

	public static class Rule {
		public final ArrayList<Integer> priorities = new ArrayList<>();
		public final ArrayList<String> names = new ArrayList<>();

		public boolean parse(JSONObject ruleObj) {
			JsonFields.getStringOr(ruleObj, StringDecoder.decode(new byte[]{}, 74), "");
			try {
				// A missing or invalid names array logs an exception and leaves names as far as
				// filled, yet the rule is still accepted.
				JSONArray items = ruleObj.getJSONArray(StringDecoder2.decode(new byte[]{73, 48, 111, 117, 88, 81, 61, 61, 10}, 80));
				for (int i = 0; i < items.length(); i++) {
					this.names.add(items.getString(i));
				}
				// Priorities are optional; without them the list stays empty.
				if (ruleObj.has(StringDecoder2.decode(new byte[]{}, 198))) {
					JSONArray priorities = ruleObj.getJSONArray(StringDecoder2.decode(new byte[]{}, 140));
					for (int i = 0; i < priorities.length(); i++) {
						this.priorities.add(priorities.getInt(i));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	}

	/**
	 * Unlike the other list types this one is an inner class, so each instance is bound to its
	 * enclosing RemoteConfig.
	 */
	public class ModuleList extends ArrayList<Module> {
	}

	public static class GroupList extends ArrayList<Group> {
	}

	public static class RuleList extends ArrayList<Rule> {
	}
}
