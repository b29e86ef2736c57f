package com.velvotor.jdf.db;

/**
 * 주로 Update, Delete 작업시 영향을 가지는 row가 없을 경우 발생.
 * CallableStatement나 PreparedStatement의 executeUpdate() 실행 결과가 0일 경우 발생<br>
 * 개발자 코드에서 NoAffectedException (String) 생성자를 사용하여 catch할 경우에는,<br>
 * 사용자에게 경고 메시지를 전달하기 위한 용도<br>
 * (예를들어, 삭제할 데이터가 존재하지 않을 경우 발생)<br>
 * Web상에 에러 메시지를 알려줄 경우도 동일하게 생성자를 호출
 */
public class NoAffectedException extends BusinessException {
	/**
	 * 생성자
	 */
	public NoAffectedException() {
		// Fixed default text so the message is never null.
		super("no affected exception");
	}

	/**
	 * @param message
	 */
	public NoAffectedException(String message) {
		super(message);
	}

}
