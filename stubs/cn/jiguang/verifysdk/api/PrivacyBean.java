package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JiGuang login SDK's privacy clause (not served): name, link and separator.
 */
public class PrivacyBean {
    final String name;
    final String url;
    final String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }
}
