package com.velvotor.jdf.db;

/**
 * 데이터 조회시 데이터가 이미 존재해서 오류가 날 경우 발생.<br>
 * 데이터가 없어서 발생지는 error로 처리할 경우도 있지만,<br>
 * 이미 있는 데이터여서 insert, update를 실행할 수 없더라도<br>
 * 사용자에게 경고 메시지 전달해야 하는 경우가 있다.<br>
 * Select 동작 후 결과값을 이용해서 insert를 할지 update를 할지 결정하고,<br>
 * 이때 이미 동일 데이터가 등록되어 있으면 insert할 수 없또록 오류 메시지를 반환<br>
 * 개발자 코드에서 DataAlreadyExistException이 catch되면, 사용자에게 경고 메시지를 전달해 주면 됨.<br>
 * 또한 web 상에 에러 메시지를 알려줄 경우 DataAlreadyExistException(String) 생성자 호출.
 */
public class DataAlreadyExistException extends BusinessException {
	/**
	 * Leaves the message null; pass a message when the warning must reach the user.
	 */
	public DataAlreadyExistException() {
	}

	/**
	 * 생성자
	 * @param message
	 */
	public DataAlreadyExistException(String message) {
		super(message);
	}

}
