package com.torneria.mdmb.data.request;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class SearchQueryTest {

	@Test
	public void rendersBoolQueryAsIndentedJson() {
		Map<String, Object> match = Collections.<String, Object>singletonMap("match", Collections.singletonMap("name", "john"));
		BooleanQuery bool = new BooleanQuery();
		bool.setMust(Collections.singletonList(match));
		SearchQuery query = new SearchQuery();
		query.setBool(bool);
		// Jackson 1 does not read the Jackson 2 @JsonInclude, so empty clauses render as null.
		assertEquals("{\n    \"bool\": {\n        \"must\": [{\n            \"match\": {\n                \"name\": \"john\"\n"
				+ "            }\n        }],\n        \"should\": null,\n        \"must_not\": null\n    }\n}", query.toString());
	}
}
