/*
 * Checks that a search query holding a bool query with one must clause prints as four-space
 * indented JSON, and that a fresh query prints as {}.
 */
package com.torneria.mdmb.data.request;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class SearchQueryTest {

	@Test
	public void rendersBoolQueryAsIndentedJson() {
		// The explicit type arguments make the outer map a Map<String, Object>, the element type
		// the clause lists take.
		Map<String, Object> match = Collections.<String, Object>singletonMap("match", Collections.singletonMap("name", "john"));
		BooleanQuery bool = new BooleanQuery();
		bool.setMust(Collections.singletonList(match));
		SearchQuery query = new SearchQuery();
		query.setBool(bool);
		// Unset clauses, and an unset bool, are left out.
		assertEquals("{\n    \"bool\": {\n        \"must\": [{\n            \"match\": {\n                \"name\": \"john\"\n"
				+ "            }\n        }]\n    }\n}", query.toString());
		assertEquals("{}", new SearchQuery().toString());
	}
}
