/*
 * Holds the must, should and must_not clause lists of a bool query as a plain bean that Jackson
 * maps to and from JSON through the annotated fields and the getters and setters. Unknown
 * properties are ignored when reading, and the property order fixes the written order as must,
 * should, must_not. Each list element is one clause map, so several conditions of one kind go in
 * one list.
 */
package com.torneria.mdmb.data.request;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;

/**
 * The clauses of an Elasticsearch bool query, each a list of clause objects such as
 * {"match": {"name": "john"}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "must", "should", "must_not" })
public class BooleanQuery implements Serializable {

	private static final long serialVersionUID = 4620390182457714351L;

	@JsonProperty("must")
	private List<Map<String, Object>> must;

	@JsonProperty("should")
	private List<Map<String, Object>> should;

	// Mapped to the JSON name must_not, since the Java field name differs from it.
	@JsonProperty("must_not")
	private List<Map<String, Object>> mustNot;

	public List<Map<String, Object>> getMust() {
		return must;
	}

	public void setMust(List<Map<String, Object>> must) {
		this.must = must;
	}

	public List<Map<String, Object>> getShould() {
		return should;
	}

	public void setShould(List<Map<String, Object>> should) {
		this.should = should;
	}

	public List<Map<String, Object>> getMustNot() {
		return mustNot;
	}

	public void setMustNot(List<Map<String, Object>> mustNot) {
		this.mustNot = mustNot;
	}

}
