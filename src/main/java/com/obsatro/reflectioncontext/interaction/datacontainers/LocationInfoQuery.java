package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;
import com.obsatro.reflectioncontext.utils.EqualsUtils;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoReferencePoint;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoSearchArea;

/**
 * Holds the parts of a LocationInfo query. Defaults are type 1, empty column, where and order-by
 * strings, no search area, reference point or sub-query, and a limit of 40.
 */
public class LocationInfoQuery {
  /**
   * Specifies the type of LocationInfo information to query for.
   */
  private int type = 1;

  /**
   * Specifies the columns to select in the query.
   */
  private String columns = "";

  /**
   * Specifies the where-clause for filtering the query results.
   */
  private String whereClause = "";

  /**
   * Specifies the order-by-clause for ordering the query results.
   */
  private String orderBy = "";

  /**
   * Specifies the SearchArea or ReferencePoint to be used for limiting the query results.
   */
  private iLocationInfo$TiLocationInfoSearchArea searchArea = null;
  /**
   * Null unless assigned; hashCode below counts a null reference point as 0.
   */
  private iLocationInfo$TiLocationInfoReferencePoint referencePoint = null;

  /**
   * Specifies the LocationInfoQuery object to be used as a sub-query to the current query.
   */
  private LocationInfoQuery subQuery = null;

  /**
   * Specifies the limit on the number of elements which can be returned.
   */
  private int limit = 40;

  public final int getType() {
    return type;
  }

  public final void setType(final int newType) {
    this.type = newType;
  }

  public final String getColumns() {
    return columns;
  }

  public final void setColumns(final String newColumns) {
    this.columns = newColumns;
  }

  public final String getWhereClause() {
    return whereClause;
  }

  public final void setWhereClause(final String newWhereClause) {
    this.whereClause = newWhereClause;
  }

  public final String getOrderBy() {
    return orderBy;
  }

  public final void setOrderBy(final String newOrderBy) {
    this.orderBy = newOrderBy;
  }

  public final iLocationInfo$TiLocationInfoSearchArea getSearchArea() {
    return searchArea;
  }

  public final void setSearchArea(final iLocationInfo$TiLocationInfoSearchArea newSearchArea) {
    this.searchArea = newSearchArea;
  }

  public final iLocationInfo$TiLocationInfoReferencePoint getReferencePoint() {
    return referencePoint;
  }

  public final int getLimit() {
    return limit;
  }

  /**
   * Sets the limit so that the query returns one object.
   */
  public final void useSingleResult() {
    // Overwrites whatever limit is held, including the default of 40.
    this.limit = 1;
  }

  @Override
  public String toString() {
    // Only columns, type, where-clause and order-by appear in the text; sub-query, limit, search
    // area and reference point are not printed. A null columns value is appended as "null".
    StringBuilder queryBuilder = new StringBuilder();
    queryBuilder.append("SELECT ").append(columns);
    // The numeric type is turned into a name by LocationInfoConversion, so FROM shows that name
    // and not the number.
    queryBuilder.append("\nFROM ").append(LocationInfoConversion.typeToString(type));

    // Where does not always have to be there
    if (whereClause != null && whereClause.length() > 0) {
      // Null and empty where-clauses are both skipped, so no bare "WHERE" is written. With columns
      // "name", an empty where-clause and orderBy "name" the text is "SELECT name", then the FROM
      // line, then "ORDER BY name".
      queryBuilder.append("\nWHERE ").append(whereClause);
    }

    // OrderBy must be last
    if (orderBy != null && orderBy.length() > 0) {
      // Appended after WHERE so the clauses follow SQL order: SELECT, FROM, WHERE, ORDER BY.
      queryBuilder.append("\nORDER BY ").append(orderBy);
    }

    return queryBuilder.toString();
  }

  @Override
  public int hashCode() {
    // Each field's position sets its weight in the 31-multiplier mix, so reordering these lines
    // changes every hash value. Null fields add 0 at their step.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((subQuery == null) ? 0 : subQuery.hashCode());
    result = prime * result + limit;
    result = prime * result + ((orderBy == null) ? 0 : orderBy.hashCode());
    result = prime * result + ((referencePoint == null) ? 0 : referencePoint.hashCode());
    result = prime * result + ((searchArea == null) ? 0 : searchArea.hashCode());
    result = prime * result + ((columns == null) ? 0 : columns.hashCode());
    result = prime * result + type;
    result = prime * result + ((whereClause == null) ? 0 : whereClause.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    boolean result = true;
    if (this == obj) {
      result = true;
    } else if (!(obj instanceof LocationInfoQuery)) {
      result = false;
    } else {
      final LocationInfoQuery other = (LocationInfoQuery) obj;

      if (!EqualsUtils.equalObjects(subQuery, other.subQuery)
          || !EqualsUtils.equalInts(limit, other.limit)
          || !EqualsUtils.equalObjects(orderBy, other.orderBy)
          || !EqualsUtils.equalObjects(referencePoint, other.referencePoint)
          || !EqualsUtils.equalObjects(searchArea, other.searchArea)
          || !EqualsUtils.equalObjects(columns, other.columns)
          || !EqualsUtils.equalInts(type, other.type)
          || !EqualsUtils.equalObjects(whereClause, other.whereClause)) {
        result = false;
      }
    }
    return result;
  }
}
