/*
 * URL helpers. One compares two URLs by scheme and authority; the other rebuilds a URL with extra
 * query parameters merged in.
 */
package app.auth.web

import android.net.Uri
import androidx.core.net.toUri

private fun hasSameAuthority(url1: String, url2: String): Boolean = url1.toUri().authority == url2.toUri().authority

private fun hasSameScheme(url1: String, url2: String): Boolean = url1.toUri().scheme == url2.toUri().scheme

fun isSameOrigin(url1: String?, url2: String?): Boolean = url1 != null && url2 != null && hasSameAuthority(url1, url2) && hasSameScheme(url1, url2)

fun buildUrl(url: String, queryParams: List<Pair<String, String>>): Uri {
  val parsedUrl = url.toUri()
  // One value per name: a repeated query name keeps only the first value that getQueryParameter
  // returns, and a name in queryParams replaces the existing value.
  val params = HashMap<String, String>()
  for (name in parsedUrl.queryParameterNames) {
    params[name] = parsedUrl.getQueryParameter(name)!!
  }
  queryParams.forEach { params[it.first] = it.second }
  val uriBuilder = Uri.Builder()
    .scheme(parsedUrl.scheme)
    .encodedAuthority(parsedUrl.encodedAuthority)
    .path(parsedUrl.path)
    .fragment(parsedUrl.fragment)

  // Parameters come out in HashMap order, not their original order, so only the position of
  // redirect is fixed.
  params.entries.forEach { (name, value) ->
    if (name != "redirect") {
      uriBuilder.appendQueryParameter(name, value)
    }
  }

  // The redirect parameter is always appended last
  if (params.containsKey("redirect")) {
    uriBuilder.appendQueryParameter("redirect", params["redirect"])
  }

  return uriBuilder.build()
}
