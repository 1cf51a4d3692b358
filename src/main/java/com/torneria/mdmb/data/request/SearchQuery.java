package com.torneria.mdmb.data.request;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jettison.json.JSONObject;

/**
 * The search query class converts the query input to JSON parsable query object
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("bool")
public class SearchQuery implements Serializable {

	private static final long serialVersionUID = 8813985139034421899L;
	
	@JsonProperty("bool")
	private BooleanQuery bool;

	/**
	 * Renders this query as indented JSON, four spaces per level.
	 */
	@Override
	public String toString() {
		try {
			ObjectMapper mapper = new ObjectMapper();
			// This mapper does not read @JsonInclude, so null fields are left out here.
			mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
			String json = mapper.writeValueAsString(this);
			// Re-parses the compact Jackson output only to pretty-print it.
			return new JSONObject(json).toString(4);
		}
		catch (Exception e) {
			// Any serialization failure falls back to Object's default string instead of throwing.
			return super.toString();
		}
	}

	public BooleanQuery getBool() {
		return bool;
	}

	public void setBool(BooleanQuery bool) {
		this.bool = bool;
	}

}
