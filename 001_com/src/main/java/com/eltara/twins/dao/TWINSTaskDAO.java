package com.eltara.twins.dao;

import com.eltara.twins.exception.DAOBaseException;
import com.eltara.twins.vo.GroupTaskVO;
import com.eltara.twins.vo.GroupVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Reads and writes groups and the task privileges assigned to each group.
 */
public class TWINSTaskDAO extends BaseCommonDAO {

  /**
   * This loads the full group and its task list just to test whether the group exists.
   */
  public boolean isExistsGroup(String groupCode) throws DAOBaseException {
    GroupVO groupVO = getGroupVO(groupCode);
    if (groupVO == null) {
      return false;
    }
    return true;
  }

  /**
   * Returns one GroupTaskVO per TWINS_GROUP_TASK row for the group, in the order the database
   * returns them. The list is empty when the group has no tasks.
   */
  public List getGroupTaskVOList(String groupCode)
      throws DAOBaseException {

    StringBuffer sbSql = new StringBuffer();

    sbSql.append("SELECT TASK_ID,        \n");
    sbSql.append("       PRIV_CREATE,    \n");
    sbSql.append("       PRIV_READ,      \n");
    sbSql.append("       PRIV_UPDATE,    \n");
    sbSql.append("       PRIV_DELETE,    \n");
    sbSql.append("       PRIV_PRINT      \n");
    sbSql.append("  FROM TWINS_GROUP_TASK \n");
    sbSql.append(" WHERE GROUP_CODE = ?  \n");

    String[] args = new String[1];
    args[0] = groupCode;

    List resultList = DAOSupport
      .executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 6, args);

    // current row of the result list, used for temporary reference
    List columnList = null;

    // groupTaskVOList to return
    List taskVOList = new Vector();

    GroupTaskVO taskVO = null;
    for (int i=0;i<resultList.size();i++) {
      columnList = (List)resultList.get(i);
      // Column positions follow the SELECT order: 0 is TASK_ID, and 1 to 5 are the create, read,
      // update, delete and print flags.
      taskVO = new GroupTaskVO((String)columnList.get(0));
      taskVO.setPrivCreate((String)columnList.get(1));
      taskVO.setPrivRead((String)columnList.get(2));
      taskVO.setPrivUpdate((String)columnList.get(3));
      taskVO.setPrivDelete((String)columnList.get(4));
      taskVO.setPrivPrint((String)columnList.get(5));

      taskVOList.add(taskVO);
    }

    return taskVOList;
  }

  /**
   * To delete all group task privilege of a group
   * @param groupCode the group code
   * @return number of tasks actually deleted
   * @throws DAOBaseException
   */
  public int deleteGroupTask(String groupCode) throws DAOBaseException {

    StringBuffer sbSql = new StringBuffer();

    sbSql.append("DELETE FROM TWINS_GROUP_TASK \n");
    sbSql.append(" WHERE GROUP_CODE = ?       \n");

    // Deletes only the task rows, not the group itself. Calling this before deleteGroup leaves no
    // orphaned task rows behind.
    return DAOSupport.executeUpdate("java:/jdbc/rpmsDS"
        , sbSql.toString() , groupCode);
  }

  /**
   * To return the groupTaskVO map with the group code
   * @param groupCode the group code
   * @return groupTaskVO map, return an empty map if no group task found
   * @throws DAOBaseException
   */
  public Map getGroupTaskVOMap(String groupCode)
      throws DAOBaseException {

    StringBuffer sbSql = new StringBuffer();

    sbSql.append("SELECT TASK_ID,        \n");
    sbSql.append("       PRIV_CREATE,    \n");
    sbSql.append("       PRIV_READ,      \n");
    sbSql.append("       PRIV_UPDATE,    \n");
    sbSql.append("       PRIV_DELETE,    \n");
    sbSql.append("       PRIV_PRINT      \n");
    sbSql.append("  FROM TWINS_GROUP_TASK \n");
    sbSql.append(" WHERE GROUP_CODE = ?  \n");

    List resultList = DAOSupport
      .executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 6, groupCode );

    // current row of the result list, used for temporary reference
    List columnList = null;

    // groupTaskVOMap to return
    Map taskVOMap = new HashMap();

    GroupTaskVO taskVO = null;
    for (int i=0;i<resultList.size();i++) {
      columnList = (List)resultList.get(i);
      taskVO = new GroupTaskVO((String)columnList.get(0));
      taskVO.setPrivCreate((String)columnList.get(1));
      taskVO.setPrivRead((String)columnList.get(2));
      taskVO.setPrivUpdate((String)columnList.get(3));
      taskVO.setPrivDelete((String)columnList.get(4));
      taskVO.setPrivPrint((String)columnList.get(5));
      //add to the map
      taskVOMap.put( taskVO.getTaskID(), taskVO);
    }

    return taskVOMap;
  }

  /**
   * To assign the group a group of task privileges
   * @param groupCode the group code to be assigned
   * @param taskVOList the task VO list
   * @param userID the user create the task privileges
   * @return number of tasks actually created
   * @throws DAOBaseException
   */
  public int createGroupTasks(String groupCode, List taskVOList, String userID)
      throws DAOBaseException {

    // the task to be assigned
    GroupTaskVO taskVO = null;

    // the result to return
    int result = 0;

    // temporary record of number of tasks
    int count = 0;

    // Each task is inserted separately, and nothing here groups the inserts into one transaction.
    // If an insert fails partway through, the rows already inserted stay, and the exception stops
    // the loop.
    for(int i=0; i<taskVOList.size();i++) {
      taskVO = (GroupTaskVO)taskVOList.get(i);
      count   = createGroupTask(groupCode, taskVO, userID);
      result += count;
    }

    return result;

  }

  /**
   * To assign the group a single task privilege
   * @param groupCode the group code to be assigned
   * @param taskVO the group task vo
   * @param userID the user create the privileges
   * @return number of the records actually created
   * @throws DAOBaseException
   */
  public int createGroupTask(String groupCode, GroupTaskVO taskVO, String userID)
      throws DAOBaseException {

    int result   = 0;
    String[] args = new String[9];
    StringBuffer sbSql = new StringBuffer();

    sbSql.append(" INSERT INTO TWINS_GROUP_TASK( GROUP_CODE,  \n");
    sbSql.append("                              TASK_ID,     \n");
    sbSql.append("                              PRIV_CREATE, \n");
    sbSql.append("                              PRIV_READ,   \n");
    sbSql.append("                              PRIV_UPDATE, \n");
    sbSql.append("                              PRIV_DELETE, \n");
    sbSql.append("                              PRIV_PRINT,  \n");
    sbSql.append("                              CREATED_BY,  \n");
    sbSql.append("                              CREATED_DATE,\n");
    sbSql.append("                              UPDATED_BY,  \n");
    sbSql.append("                              UPDATED_DATE)\n");
    // There are nine placeholders: group, task, five privileges, and userID twice, for the creator
    // and the updater. Both date columns use sysdate.
    sbSql.append(" VALUES(?,?,?,?,?,?,?,?,sysdate,?,sysdate) \n");

    args[0] = groupCode;
    args[1] = taskVO.getTaskID();
    args[2] = taskVO.getPrivCreate();
    args[3] = taskVO.getPrivRead();
    args[4] = taskVO.getPrivUpdate();
    args[5] = taskVO.getPrivDelete();
    args[6] = taskVO.getPrivPrint();
    args[7] = userID;
    args[8] = userID;

    result = DAOSupport.executeUpdate("java:/jdbc/rpmsDS"
         , sbSql.toString(),  args);

    return result;
  }

  /**
   * To update a task privilege for a group
   * @param groupCode the code of the group
   * @param taskVO the task VO
   * @param userID the user who updated the record
   * @return number of tasks actually updated
   * @throws DAOBaseException
   */
  public int updateTask(String groupCode, GroupTaskVO taskVO, String userID)
    throws DAOBaseException {

    int result   = 0;
    String[] args = new String[8];
    StringBuffer sbSql = new StringBuffer();

    sbSql.append("UPDATE TWINS_GROUP_TASK        \n");
    sbSql.append("   SET PRIV_CREATE = ?,       \n");
    sbSql.append("       PRIV_READ   = ?,       \n");
    sbSql.append("       PRIV_UPDATE = ?,       \n");
    sbSql.append("       PRIV_DELETE = ?,       \n");
    sbSql.append("       PRIV_PRINT  = ?,       \n");
    sbSql.append("       UPDATED_BY  = ?,       \n");
    sbSql.append("       UPDATED_DATE = SYSDATE \n");
    // Only the row for this group and task is changed. If that pair does not exist yet, the method
    // returns 0 and nothing is inserted.
    sbSql.append(" WHERE GROUP_CODE = ?         \n");
    sbSql.append("   AND TASK_ID    = ?         \n");

    args[0] = taskVO.getPrivCreate();
    args[1] = taskVO.getPrivRead();
    args[2] = taskVO.getPrivUpdate();
    args[3] = taskVO.getPrivDelete();
    args[4] = taskVO.getPrivPrint();
    args[5] = userID;
    // The binding order must follow the placeholders: the five privileges and the updater come
    // first, then the group and the task from the WHERE clause.
    args[6] = groupCode;
    args[7] = taskVO.getTaskID();

    result = DAOSupport.executeUpdate("java:/jdbc/rpmsDS"
       , sbSql.toString(), args );

    return result;
  }

  /**
   * To return the group related information including task list
   * @param groupCode
   * @return GroupVO with task list
   * @throws DAOBaseException
   */
  public GroupVO getGroupVO(String groupCode) throws DAOBaseException {

    String[] args = null;
    List resultList = null;

    List columnList = null;
    GroupVO groupVO = null;

    StringBuffer sbSql = new StringBuffer();

    sbSql.append("select g.group_code,             \t\t\t\t\t\t\t\n");
    sbSql.append("       g.name_code,              \t\t\t\t\t\t\t\n");
    sbSql.append("       g.description,            \t\t\t\t\t\t\t\n");
    sbSql.append("       g.created_by,             \t\t\t\t\t\t\t\n");
    sbSql.append("       to_char(g.created_date,'yyyymmdd') created_date,\t\n");
    sbSql.append("       g.updated_by,             \t\t\t\t\t\t\t\n");
    sbSql.append("       to_char(g.updated_date,'yyyymmdd') updated_date,\t\n");
    sbSql.append("       l.value_kr,               \t\t\t\t\t\t\t\n");
    sbSql.append("       l.value_en                \t\t\t\t\t\t\t\n");
    sbSql.append("  from TWINS_group g,             \t\t\t\t\t\t\t\n");
    sbSql.append("       TWINS_lookup_value l       \t\t\t\t\t\t\t\n");
    // This inner join means a group whose name_code has no lookup row is treated as not found, and
    // the method returns null.
    sbSql.append(" where g.name_code = l.name_code \t\t\t\t\t\t\t\n");
    sbSql.append("   and g.group_code = ?          \t\t\t\t\t\t\t\n");

    args = new String[1];
    args[0] = groupCode;

    resultList = DAOSupport
        .executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 9, args);

    // Only the first row is used. Dates come back as yyyymmdd strings because of the to_char
    // calls.
    if(resultList.size() > 0) {

      columnList = (List)resultList.get(0);
      groupVO = new GroupVO((String)columnList.get(0));
      groupVO.setNameCode((String)columnList.get(1));
      groupVO.setDescription((String)columnList.get(2));
      groupVO.setCreatedBy((String)columnList.get(3));
      groupVO.setCreatedDate((String)columnList.get(4));
      groupVO.setUpdatedBy((String)columnList.get(5));
      groupVO.setUpdatedDate((String)columnList.get(6));
      groupVO.setName((String)columnList.get(7));
      groupVO.setNameEn((String)columnList.get(8));

    }

    // get the task vo list
    List taskVOList = getGroupTaskVOList(groupCode);

    // set the task vo list in the group VO
    if(groupVO != null) {
      groupVO.setTaskVOList(taskVOList);
    }

    return groupVO;
  }

  /**
   * To delete the group with the group code
   * @param groupCode the code of the group to be deleted
   * @return number of groups actually deleted, 1 if the group is deleted
   * @throws DAOBaseException
   */
  public int deleteGroup(String groupCode) throws DAOBaseException {

    StringBuffer sbSql = new StringBuffer();

    sbSql.append("DELETE FROM TWINS_GROUP \n");
    sbSql.append(" WHERE GROUP_CODE = ?  \n");

    // Only the TWINS_GROUP row is removed here. The group's task rows are removed separately by
    // deleteGroupTask.
    return DAOSupport.executeUpdate("java:/jdbc/rpmsDS"
          , sbSql.toString(), groupCode) ;
  }

}
