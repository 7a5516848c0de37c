/*
 * Describes a query over route information: a table id, route id, column list, where and order
 * clauses, a nested query and a result cap. The fields start at fixed defaults (table 6, route id
 * -1, empty strings, no subquery, at most 40 results), and this class has no setter or constructor
 * argument for them. toString renders the query as SQL-like text, while equals and hashCode cover
 * every field, including the subquery.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class RouteInfoQuery {

    /**
     * toString turns this numeric id into a readable table name through
     * RouteInfoConversion.tableIdName.
     */
    private short           table           = 6;
    private long            routeId         = -1;
    private String          columns         = "";
    private String          whereClause     = "";
    private String          orderClause     = "";
    /**
     * This field has no getter. It takes part only in hashCode and equals, and both recurse into
     * the nested query.
     */
    private RouteInfoQuery  subQuery        = null;
    private int             maxResults      = 40;

    public final short getTable() {
        return table;
    }

    public final long getRouteId() {
        return routeId;
    }

    public final String getColumns() {
        return columns;
    }

    public final String getWhereClause() {
        return whereClause;
    }

    public final String getOrderClause() {
        return orderClause;
    }

    public final int getMaxResults() {
        return maxResults;
    }

    /*
     * SELECT <columns>
     * FROM <table>
     * (WHERE <where_clause>)?
     * (ORDER BY <order_clause>)?
     */
    @Override
    public String toString() {
        // Each clause goes on its own line, giving for example "SELECT a\nFROM <table name>\nWHERE
        // x". The WHERE and ORDER BY parts are left out when null or empty, but columns is
        // appended even when empty. routeId, maxResults and subQuery do not appear in the text.
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ").append(columns)
                .append("\nFROM ").append(RouteInfoConversion.tableIdName(table));
        if (whereClause != null && whereClause.length() > 0) {
            builder.append("\nWHERE ").append(whereClause);
        }
        if (orderClause != null && orderClause.length() > 0) {
            builder.append("\nORDER BY ").append(orderClause);
        }
        return builder.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((subQuery == null) ? 0 : subQuery.hashCode());
        result = prime * result + maxResults;
        result = prime * result + ((orderClause == null) ? 0 : orderClause.hashCode());
        result = prime * result + (int) (routeId ^ (routeId >>> 32));
        result = prime * result + ((columns == null) ? 0 : columns.hashCode());
        // table is a short and is widened to int before it is added.
        result = prime * result + table;
        result = prime * result + ((whereClause == null) ? 0 : whereClause.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof RouteInfoQuery)) {
            return false;
        }
        RouteInfoQuery other = (RouteInfoQuery) obj;
        // Equality on subQuery recurses down the chain of nested queries. equalInts receives the
        // short table after it is widened to int.
        return   EqualsUtils.equalObjects(this.subQuery , other.subQuery )
                && EqualsUtils.equalInts(this.maxResults , other.maxResults )
                && EqualsUtils.equalObjects(this.orderClause , other.orderClause )
                && EqualsUtils.equalLongs(this.routeId, other.routeId )
                && EqualsUtils.equalObjects(this.columns , other.columns )
                && EqualsUtils.equalInts(this.table, other.table )
                && EqualsUtils.equalObjects(this.whereClause, other.whereClause );
    }
    
    

}
