/*
 * Mutable app-wide settings: UI language, API base url, and the banner's switch and page.
 */
package ba.localpoint.utils.config

object Config {
    var language = "bs"
    var apiUrl = "https://api.publisher.example"
    val banner = Banner()

    class Banner {
        var enabled = true
        var url = "https://publisher.example/banner"
    }
}
