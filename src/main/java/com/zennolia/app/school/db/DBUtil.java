/*
 * Static helpers over the xUtils DbManager, which each method fetches afresh from the
 * application's database config. The query and delete helpers build an AND-joined WhereBuilder
 * from comma-separated column names, paired by position with comma-separated values. The shorter
 * query helpers delegate to the five-argument queryList. The write helpers pass entities straight
 * to DbManager. DbException is caught and printed or logged rather than thrown, and queryList and
 * querySQL also catch every other Throwable, so callers see an empty list, null or no effect.
 */
package com.zennolia.app.school.db;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBUtil {

	/** 按条件查询记录列表，多个列名和值以逗号分隔 */
	public static List queryList(Class entityClass, String querynames, String queryvalues, String linkname, String linkvalue) {
		// Starts non-null so that a failure before findAll leaves callers with an empty list
		// rather than null.
		List list = new ArrayList();
		try {
			DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
			
			WhereBuilder wb = WhereBuilder.b();

			String[] querykey = SchoolUtils.split(querynames, ",");
			String[] queryvs = SchoolUtils.split(queryvalues, ",");
			if(querykey!=null && querykey.length>0){
				for(int q_n=0;q_n<querykey.length;q_n++){
					// Names and values pair by index, so "grade,status" with "3,1" gives grade = 3
					// AND status = 1; fewer values than names raises an index error that the
					// Throwable catch swallows, returning the empty list.
					wb.and(querykey[q_n],"=",queryvs[q_n]);
				}
			}
			
			
			// Both link arguments must be non-empty; with "title" and "art" this appends AND title
			// LIKE '%art%'.
			if(!StringUtils.isNullOrEmpty(linkname)&&!StringUtils.isNullOrEmpty(linkvalue)){
				wb.and(linkname, "like", "%"+linkvalue+"%");
			}

			Selector selector = db.selector(entityClass).where(wb);
			if(selector!=null){
				list = selector.findAll();
			}

		} catch (DbException e) {
			e.printStackTrace();
			
		} catch (Throwable e) {
		}

		return list;
	}
	
	
	/** 按条件查询记录列表 */
	public static List queryList(Class entityClass, String querynames, String queryvalues) {
		List list = null;
		// Empty link arguments make the LIKE filter skip.
		list = queryList(entityClass, querynames, queryvalues, "", "");
		return list;
	}
	
	/** 获取单条记录数据 */
	public static Object queryObject(Class obj, String querynames, String queryvalues) {
		Object o = null;
		List list = queryList(obj, querynames, queryvalues, "", "");
		if(list!=null && list.size()>0){
			// Only the first match is returned; with no match or a failed query the result is
			// null.
			o = list.get(0);
		}
		return o;
	}
	
	/** 执行SQL查询 */
	public static List querySQL(String sql) {
		List<DbModel> list = new ArrayList<DbModel>();
		try {
			DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
			// The SQL string is passed as written, and each result row comes back as a DbModel of
			// column values.
			list = db.findDbModelAll(new SqlInfo(sql));
		} catch (DbException e) {
			e.printStackTrace();	
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/** 插入一条数据 */
	public static void save(Object entity) {
		// A null entity returns at once without opening the database.
		if(entity==null){
			return;
		}
		try {
			DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
			db.save(entity);
		} catch (DbException e) {
			e.printStackTrace();
			
		}
	}
	
	/** 插入或更新一条数据 */
	public static void saveOrUpdate(Object entity) {
		if(entity==null){
			return;
		}
		try {
			DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
			db.saveOrUpdate(entity);
		} catch (DbException e) {
			e.printStackTrace();
			
		}
	}
	
	/** 删除一条数据 */
	public static void delete(Object entity) {
		try {
			DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
			// Only DbException is caught here; its message is logged with the same prefix the
			// update helper uses.
			db.delete(entity);
		} catch (DbException e) {
			e.printStackTrace();
			SchoolUtils.Log("update DB**" +e.getMessage());
			
		}
	}
	/** 删除组数据 */
	public static void deleteWhere(Class claz,String wheres,String values) {
		try {
			DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
			WhereBuilder wb = WhereBuilder.b();
			String[] wherekey = SchoolUtils.split(wheres, ",");
			String[] wherevs = SchoolUtils.split(values, ",");
			if(wherekey!=null && wherekey.length>0){
				for(int q_n=0;q_n<wherekey.length;q_n++){
					// Same positional pairing as queryList, but only DbException is caught, so a
					// shorter value list lets the index error reach the caller.
					wb.and(wherekey[q_n],"=",wherevs[q_n]);
				}
			}
			db.delete(claz,wb);
		} catch (DbException e) {
			e.printStackTrace();
			SchoolUtils.Log("update DB**" +e.getMessage());
			
		}
	}

	
	/** 修改一条数据 */
	public static void update(Object entity,String... updateColumnNames) {
		try {
			DbManager db = x.getDb(CDApplication.getIntance().getDBDaoConfig());
			// The column names are passed through unchanged to DbManager.update.
			db.update(entity, updateColumnNames);
		} catch (DbException e) {
			e.printStackTrace();
			SchoolUtils.Log("update DB**" +e.getMessage());
			
		}
	}
}
