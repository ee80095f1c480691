/*
 * Stand-in for the Oracle repository databases (test classpath only): rewrites Oracle's (+)
 * outer joins into LEFT JOIN ... ON before H2 sees the SQL.
 */
package rcf.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each alias whose conditions carry (+) leaves the comma list of its FROM and becomes
 * LEFT JOIN table alias ON those conditions after the other tables; the conditions leave the WHERE.
 */
final class OuterJoins {

    private static final Pattern FROM = Pattern.compile("\\bFROM\\b", Pattern.CASE_INSENSITIVE);
    private static final Pattern WHERE = Pattern.compile("\\bWHERE\\b", Pattern.CASE_INSENSITIVE);
    private static final Pattern OUTER_COLUMN = Pattern.compile("(\\w+)\\.\\w+\\s*\\(\\+\\)");

    private OuterJoins() {
    }

    static String rewrite(String sql) {
        // Only the query block around the first (+) is rewritten: a (+) that comes after that
        // block's WHERE has closed reaches H2 as it stands, whereas Oracle accepts (+) in every
        // block of a statement.
        int plus = sql.indexOf("(+)");
        if (plus < 0) {
            return sql;
        }
        int from = -1;
        Matcher m = FROM.matcher(sql);
        while (m.find() && m.start() < plus) {
            from = m.start();
        }
        m = WHERE.matcher(sql);
        m.find(from);
        int where = m.start();
        int end = closingParenthesis(sql, where);

        Map<String, String> tables = new LinkedHashMap<String, String>();
        for (String table : sql.substring(from + 4, where).split(",")) {
            String[] words = table.trim().split("\\s+");
            tables.put(words[words.length - 1].toUpperCase(), table.trim());
        }
        Map<String, List<String>> joins = new LinkedHashMap<String, List<String>>();
        List<String> conditions = new ArrayList<String>();
        for (String condition : conjuncts(sql.substring(where + 5, end))) {
            Matcher outer = OUTER_COLUMN.matcher(condition);
            if (outer.find()) {
                String alias = outer.group(1).toUpperCase();
                if (!joins.containsKey(alias)) {
                    joins.put(alias, new ArrayList<String>());
                }
                joins.get(alias).add(condition.replace("(+)", ""));
            } else {
                conditions.add(condition);
            }
        }

        StringBuilder b = new StringBuilder(sql.substring(0, from)).append("FROM ");
        String separator = "";
        for (Map.Entry<String, String> table : tables.entrySet()) {
            if (!joins.containsKey(table.getKey())) {
                b.append(separator).append(table.getValue());
                separator = ", ";
            }
        }
        for (Map.Entry<String, List<String>> join : joins.entrySet()) {
            b.append(" LEFT JOIN ").append(tables.get(join.getKey())).append(" ON ").append(String.join(" AND ", join.getValue()));
        }
        if (!conditions.isEmpty()) {
            b.append(" WHERE ").append(String.join(" AND ", conditions));
        }
        return b.append(sql.substring(end)).toString();
    }

    /** The position of the ')' that closes the block holding start, or the end of the text. */
    private static int closingParenthesis(String sql, int start) {
        int depth = 0;
        boolean quoted = false;
        for (int i = start; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                if (depth == 0) {
                    return i;
                }
                depth--;
            }
        }
        return sql.length();
    }

    /** Splits a condition at its top-level ANDs, opening the brackets that hold only ANDs. */
    private static List<String> conjuncts(String expression) {
        List<String> parts = new ArrayList<String>();
        int depth = 0;
        int last = 0;
        boolean quoted = false;
        boolean or = false;
        String upper = expression.toUpperCase();
        for (int i = 0; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && isWord(upper, i, "AND")) {
                parts.add(expression.substring(last, i).trim());
                last = i + 3;
            } else if (!quoted && depth == 0 && isWord(upper, i, "OR")) {
                or = true;
            }
        }
        parts.add(expression.substring(last).trim());
        List<String> result = new ArrayList<String>();
        if (parts.size() == 1) {
            String part = parts.get(0);
            if (!or && part.startsWith("(") && closingParenthesis(part, 1) == part.length() - 1) {
                result.addAll(conjuncts(part.substring(1, part.length() - 1)));
            } else {
                result.add(part);
            }
        } else if (or) {
            result.add(expression.trim());
        } else {
            for (String part : parts) {
                result.addAll(conjuncts(part));
            }
        }
        return result;
    }

    private static boolean isWord(String text, int i, String word) {
        return text.startsWith(word, i) && (i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1)) && text.charAt(i - 1) != '_')
                && (i + word.length() == text.length() || !Character.isLetterOrDigit(text.charAt(i + word.length()))
                        && text.charAt(i + word.length()) != '_');
    }
}
